/*
 * Draws a tooltip for one node as a vertical stack of lines, one per valid tooltip field from the
 * model settings. paint only proceeds when the node is non-null and the view has a rendered shape
 * for it, then delegates to drawToolTip. drawToolTip makes two passes over the same fields: the
 * first asks the view's tooltip renderer for each label and sums the measured heights, and the
 * second lays each label out top-down inside that total, optionally preceded by a "name: " prefix.
 * With isPaint false the same layout runs without drawing, so callers can get the tooltip bounds
 * alone.
 */
package com.daltevex.treeplot;

import com.daltevex.igraphics.CPFont;
import com.daltevex.labeling.EnhancedLabel;
import com.daltevex.treemap.DefaultTreeMapTooltipRenderer;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.crossplatform.PreferredSize;
import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.concurrent.Future;

import javax.swing.JComponent;

public class ToolTipTreePlotRenderer<N, Row, Column> {

    /**
     * Shared by every field-name prefix in every call; its font, colour and text are overwritten
     * before each use.
     */
    final EnhancedLabel<Color, Font> tooltipLabel = new EnhancedLabel<Color, Font>();

    public ToolTipTreePlotRenderer() {
        tooltipLabel.setBorder(DefaultTreeMapTooltipRenderer.DEFAULT_BORDER);
    }

    /**
     * The node is drawn at origin-relative bounds from drawToolTip; offsetX, offsetY and progress
     * are not consulted here.
     */
    public void paint(TGraphics<Color, Font> g, TreePlotView<JComponent, N, Row, Column, Color, Font> view, N node, int width, int offsetX, int offsetY, Future progress) {
        final TreePlotModel model = view.getModel();

        if (node != null && view.getRenderedShape(node) != null) {
            drawToolTip(g, view, model, node, width, offsetX, offsetY, true);
        }
    }

    /**
     * Returns the tooltip rectangle at (0,0) with the given width and the first-pass height, or
     * null when there are no fields or no label contributes any height.
     */
    public Rectangle drawToolTip(TGraphics<Color, Font> g, TreePlotView<JComponent, N, Row, Column, Color, Font> view, TreePlotModel<N, Row, Column, Color, Font> model, N node, int width, int offsetX, int offsetY, boolean isPaint) {
        TreeMapField[] treeMapFields = model.getSettings().getToolTipTreeMapFields();
        if (treeMapFields != null && treeMapFields.length >= 0) {
            int nullCount = 0;
            int h = 0;
            // First pass: measure the total height of all tooltip lines
            for (TreeMapField<N, ?> treeMapField : treeMapFields) {
                if (treeMapField.isValid()) {
                    final EnhancedLabel<Color, Font> rendererComponent = view.getTooltipRenderer().getTooltipRendererComponent(view, (TreeMapField<N, Column>) treeMapField, node, new Dimension(width, 1000));
                    if (rendererComponent != null) {
                        PreferredSize preferredSize = view.getHeadless().sizeLabel(rendererComponent, g, width, 1000);

                        rendererComponent.setFont(view.getModel().getSettings().getFieldSettings(treeMapField).getTooltipFont().deriveFontWeight(CPFont.Weight.BOLD));
                        rendererComponent.setForeground(view.getModel().getSettings().getFieldSettings(treeMapField).getTooltipForeground());

                        rendererComponent.setBackground(null); /* transparent */

                        h += preferredSize.getPreferredHeight();

                    }
                }
            }

            Rectangle r = new Rectangle(0, 0, width, h);
            // A zero total means no renderer produced a label, so there is nothing to place.
            if (h <= 0) {
                return null;
            }

            // y is the top of the next line and only grows by each painted line's height.
            int y = r.y;
            for (TreeMapField<N, Column> treeMapField : treeMapFields) {

                boolean hasLabel;
                if (treeMapField.isValid()) {
                    final EnhancedLabel<Color, Font> rendererComponent = view.getTooltipRenderer().getTooltipRendererComponent(view, treeMapField, node, new Dimension(width, 1000));
                    final PreferredSize preferredSize = view.getHeadless().sizeLabel(rendererComponent, g, r.width, r.height);
                    if (rendererComponent != null) {
                        final CPFont preferredFont = view.getModel().getSettings().getFieldSettings(treeMapField).getTooltipFont();
                        rendererComponent.setFont(preferredFont.deriveFontWeight(CPFont.Weight.BOLD));
                        rendererComponent.setForeground(view.getModel().getSettings().getFieldSettings(treeMapField).getTooltipForeground());
                        rendererComponent.setBackground(null);

                        Dimension d = preferredSize.getPreferredSize();

                        // Layout stops at the first line that would overflow the measured total;
                        // e.g. r.height 30, y 12 and a 20-pixel line gives 32 > 30, so r is
                        // returned with the remaining fields skipped.
                        if (y + d.height > r.y + r.height) {
                            return r;
                        } else {
                            // Lines are inset 2 pixels on the left and 1 on the right, so a
                            // 200-wide tooltip starts text at x 2 with 197 pixels available.
                            int x = r.x + 2;
                            int availableWidth = r.width - 2 - 1;
                            hasLabel = model.getSettings().getFieldSettings(treeMapField).getShowLabel();

                            if (hasLabel) {
                                tooltipLabel.setFont(preferredFont);
                                tooltipLabel.setForeground(view.getModel().getSettings().getFieldSettings(treeMapField).getTooltipForeground());
                                tooltipLabel.setBackground(null);

                                tooltipLabel.setText(treeMapField.getName() + ": ");

                                Dimension dim = view.getHeadless().sizeLabel(tooltipLabel, g, width, 1000).getPreferredSize();


                                // The name prefix shrinks so the value keeps its full width: with
                                // 197 available, a 150-wide value and a 60-wide prefix, the prefix
                                // gets 47; it is clamped at 0 when the value alone is too wide.
                                if ((dim.width + d.width > availableWidth)) {
                                    dim.width = Math.max(0, availableWidth - d.width);
                                }


                                final Rectangle finalBounds = new Rectangle(x, y, dim.width, dim.height);
                                if (isPaint && g != null) {
                                    g.paintLabel(tooltipLabel, finalBounds.x, finalBounds.y, finalBounds.width, finalBounds.height);
                                }
                                if (view.getModel().isNumericType(treeMapField)) {
                                    x += dim.width;
                                    availableWidth -= dim.width;
                                } else {
                                    x += dim.width;
                                    availableWidth -= dim.width;
                                }
                            }

                            // The value fills whatever width is left to the right of the prefix,
                            // at the value's own height.
                            final Rectangle finalBounds = new Rectangle(x, y, availableWidth, d.height);

                            if (isPaint && g != null) {
                                g.paintLabel(rendererComponent, finalBounds.x, finalBounds.y, finalBounds.width, finalBounds.height);
                            }

                            y += d.height;
                        }
                    }
                }
            }

            // The height of r comes from the first pass, not from the lines actually laid out
            // here.
            return r;
        } else {
            return null;
        }
    }

}
