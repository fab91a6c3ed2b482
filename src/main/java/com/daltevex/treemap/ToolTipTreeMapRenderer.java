/*
 * Paints a tooltip for a tree map node as a vertical stack of rows, one per valid tooltip field,
 * each showing the field's value and optionally a "name: " prefix before it. drawToolTip makes two
 * passes over the same fields. The first measures every row to get the total height, and the
 * second lays the rows out from the top and paints them when asked. With paint false or a null
 * graphics, it only returns the box the tooltip would take. One label instance serves every
 * prefix, so its font, colours and text are overwritten before each use.
 */
package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPFont;
import com.daltevex.labeling.EnhancedLabel;
import com.daltevex.treemap.crossplatform.PreferredSize;
import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.concurrent.Future;

public class ToolTipTreeMapRenderer<C, N, Row, Column, Color, Font> {

    /**
     * Shared prefix label; its font, colours and text are rewritten for each field before it is
     * measured or painted.
     */
    final EnhancedLabel<Color, Font> label = new EnhancedLabel<>();

    public ToolTipTreeMapRenderer() {
        super();

        // The prefix label keeps the default tooltip border for its whole life.
        this.label.setBorder(DefaultTreeMapTooltipRenderer.DEFAULT_BORDER);
    }

    public void paint(final TGraphics<Color, Font> graphics, final TreeMapView<C, N, Row, Column, Color, Font> treeMapView, N node, int width, int offsetX, int offsetY, Future renderingTask) {
        TreeMapModel<N, Row, Column, Color, Font> model = treeMapView.getModel();

        // Nothing is drawn without a node, or before the current root has a rendered shape.
        if (node != null && treeMapView.getRenderedShape(model.getCurrentRoot()) != null) {
            drawToolTip(graphics, treeMapView, model, node, width, offsetX, offsetY, true);
        }
    }

    public Rectangle drawToolTip(TGraphics<Color, Font> graphics, TreeMapView<C, N, Row, Column, Color, Font> treeMapView, final TreeMapModel<N, Row, Column, Color, Font> model, N node, int width, int offsetX, int offsetY, boolean paint) {
        final TreeMapField[] treeMapFields = model.getSettings().getToolTipTreeMapFields();
        // A null field list yields null; an empty one gives a total height of 0, which also
        // returns null below.
        if (treeMapFields != null && treeMapFields.length >= 0) {
            int fullHeight = 0;
            for (TreeMapField field : treeMapFields) {
                if (field.isValid()) {
                    // Value components are requested with a fixed height of 1000, so the width is
                    // the limit on the text.
                    EnhancedLabel<Color, Font> component = treeMapView.getTooltipRenderer().getTooltipRendererComponent(treeMapView, field, node, new Dimension(width, 1000));
                    if (component != null) {
                        CPFont<Font> font = treeMapView.getModel().getSettings().getFieldSettings(field).getTooltipFont();
                        // Values use the bold form of the field's tooltip font, while the prefix
                        // label keeps the plain font.
                        component.setFont(font.deriveFontWeight(CPFont.Weight.BOLD));
                        component.setForeground(treeMapView.getModel().getSettings().getFieldSettings(field).getTooltipForeground());
                        component.setBackground(((CPColor<Color>)null));

                        // Three units are kept free, so the working width is width minus 3: 197
                        // for a 200-wide tooltip.
                        int widthTmp = width - 2;


                        widthTmp -= 1;
                        Dimension labelDimension;

                        if (model.getSettings().getFieldSettings(field).getShowLabel()) {
                            // In this measuring pass the prefix is sized only for word-wrap
                            // rendering; otherwise its width counts as 0 and the value is measured
                            // at the full working width.
                            if (model.getSettings().getFieldSettings(field).getTooltipRendering() == EnhancedLabel.Rendering.WordWrap) {
                                label.setFont(font);
                                label.setForeground(treeMapView.getModel().getSettings().getFieldSettings(field).getTooltipForeground());
                                label.setBackground(((CPColor<Color>) null));
                                label.setText(field.getName() + ": ");

                                PreferredSize labelSize = treeMapView.getHeadless().sizeLabel(label, graphics, widthTmp, 1000);
                                labelDimension = labelSize.getPreferredSize();

                            } else {
                                labelDimension = new Dimension(0, 0);
                            }
                        } else {
                            labelDimension = new Dimension(0, 0);
                        }


                        // The value gets the width the prefix leaves: with 197 available and a
                        // 40-wide prefix, it is measured at 157.
                        PreferredSize size = treeMapView.getHeadless().sizeLabel(component, graphics, widthTmp - labelDimension.width, 1000);
                        double heightOfComponent = size.getPreferredHeight();
                        fullHeight += heightOfComponent;
                    }
                }
            }


            // The box is anchored at 0,0 with the requested width and the measured total height.
            Rectangle offsetRectangle = new Rectangle(0, 0, width, fullHeight);
            if (fullHeight <= 0) {
                return null;
            }

            int offsetYTmp = offsetRectangle.y;
            for (TreeMapField field : treeMapFields) {
                if (field.isValid()) {
                    EnhancedLabel<Color, Font> component = treeMapView.getTooltipRenderer().getTooltipRendererComponent(treeMapView, field, node, new Dimension(width, 1000));
                    if (component != null) {
                        CPFont<Font> font = treeMapView.getModel().getSettings().getFieldSettings(field).getTooltipFont();
                        component.setFont(font.deriveFontWeight(CPFont.Weight.BOLD));
                        component.setForeground(treeMapView.getModel().getSettings().getFieldSettings(field).getTooltipForeground());
                        component.setBackground(((CPColor<Color>)null));

                        int widthTmp = offsetRectangle.width - 2;


                        widthTmp -= 1;
                        Dimension labelDimension;
                        // In this pass the prefix is sized whenever the label is shown, whatever
                        // the rendering mode.
                        if (model.getSettings().getFieldSettings(field).getShowLabel()) {
                            label.setFont(font);
                            label.setForeground(treeMapView.getModel().getSettings().getFieldSettings(field).getTooltipForeground());
                            label.setBackground(((CPColor<Color>) null));
                            label.setText(field.getName() + ": ");

                            PreferredSize labelSize = treeMapView.getHeadless().sizeLabel(label, graphics, widthTmp, 1000);
                            labelDimension = labelSize.getPreferredSize();

                        } else {
                            labelDimension = new Dimension(0, 0);
                        }


                        PreferredSize size = treeMapView.getHeadless().sizeLabel(component, graphics, widthTmp - labelDimension.width, 1000);
                        Dimension preferredSize = size.getPreferredSize();

                        // Stops at the first row that would run past the measured total height,
                        // and the remaining fields are not drawn.
                        if (offsetYTmp + preferredSize.height > offsetRectangle.y + offsetRectangle.height) {
                            break;
                        }
                        // Rows start 2 units in from the left edge.
                        int offsetXTmp = offsetRectangle.x + 2;

                        if (model.getSettings().getFieldSettings(field).getShowLabel()) {
                            Rectangle rectLabel = new Rectangle(
                                    offsetXTmp,
                                    offsetYTmp,
                                    labelDimension.width,
                                    labelDimension.height
                            );

                            if (paint && graphics != null) {
                                graphics.paintLabel(label, rectLabel.x, rectLabel.y, rectLabel.width, rectLabel.height);
                            }

                            // The prefix pushes the value right and narrows it by its own width: a
                            // 40-wide prefix puts the value at x 42 with 157 of width.
                            int offsetWidth = labelDimension.width;
                            if (model.isNumericType(field)) {
                                offsetXTmp += offsetWidth;
                                widthTmp -= offsetWidth;
                            } else {
                                offsetXTmp += offsetWidth;
                                widthTmp -= offsetWidth;
                            }
                        }

                        Rectangle rectVisuallyCalibrated = new Rectangle(
                                offsetXTmp,
                                offsetYTmp,
                                widthTmp,
                                preferredSize.height
                        );


                        if (paint && graphics != null) {

                            graphics.paintLabel(component, rectVisuallyCalibrated.x, rectVisuallyCalibrated.y, rectVisuallyCalibrated.width, rectVisuallyCalibrated.height);
                        }

                        // The next row starts directly under this one.
                        offsetYTmp += preferredSize.height;
                    }
                }
            }
            // Returned whether or not anything was painted; with paint false it gives only the
            // size.
            return offsetRectangle;
        } else {
            return null;
        }
    }

}
