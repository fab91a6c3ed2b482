/*
 * Supplies the shared multi-pass painting logic for treemap renderings: how many passes to run,
 * which parents and nodes each pass visits, and how parent fills, leaf backgrounds, labels,
 * borders and highlights are drawn. A second pass is added only when the height field is valid and
 * numeric or temporal. In that pass, getRenderedShape shifts leaf rectangles diagonally in
 * proportion to their height value. Pass 0 walks the nodes in preorder, and the last pass visits
 * only leaves, sorted by screen position. Background and label painting both work on the shifted
 * shape, clipped to it, inside a rectangle inscribed in it, and every painting step brackets its
 * graphics changes with save and restore.
 */
package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPFont;
import com.daltevex.labeling.EnhancedLabel;
import com.daltevex.treemap.crossplatform.PreferredSize;
import com.daltevex.treemap.crossplatform.TGraphics;
import com.daltevex.treemap.tagcloud.TextShape;
import com.daltevex.transform.twod.RectangularTransform;

import javax.swing.SwingConstants;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public abstract class AbstractRendering<C, N, Row, Column, Color, Font> implements Rendering<C, N, Row, Column, Color, Font> {
    protected static final float COLOR_SIMILARITY_THRESHOLD = 0.5F;

    /**
     * Uses the same height-field test as getRenderedShape, so a second pass is requested exactly
     * when leaves can be drawn with a height offset.
     */
    public int getPasses(final TreeMapModel<N, Row, Column, Color, Font> model) {
        TreeMapField heightTreeMapField = model.getSettings().getHeightTreeMapField();
        if (heightTreeMapField.isValid() && (model.isNumericType(heightTreeMapField) || model.isTemporalType(heightTreeMapField))) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Parents are visited only in pass 0; any later pass gets an empty list, so parent fills are
     * not painted twice.
     */
    public Iterable<N> getParentOrder(final TreeMapView<C, N, Row, Column, Color, Font> view, final N root, final int passNumber) {
        switch (passNumber) {
            case 0:
                return view.getModel().parentPreorderEnumeration(root);
            case 1:
                return Collections.emptyList();
            default:
                return Collections.emptyList();
        }
    }

    /**
     * Pass 0 returns every node in preorder; pass 1 and any higher pass number return only the
     * leaves, in a freshly built list that is then sorted.
     */
    public Iterable<N> getOrder(final TreeMapView<C, N, Row, Column, Color, Font> view, final N root, final int passNumber) {
        switch (passNumber) {
            case 0:
                return view.getModel().preorderEnumeration(root);
            case 1:
            default:
                List list = new ArrayList<N>();
                for (Object node : view.getModel().preorderEnumeration(root)) {
                    if (view.getModel().hasNoChildren((N) node)) {
                        list.add(node);
                    }
                }
                // sort leaves by screen position, top-left first; nodes without a shape come first
                Collections.sort(list, new Comparator<N>() {
                    public int compare(final N o1, final N o2) {
                        Shape s1 = view.worldToScreen(o1);
                        Shape s2 = view.worldToScreen(o2);

                        if (s1 == null) {
                            if (s2 == null) {
                                return 0;
                            } else {
                                return -1;
                            }
                        } else {
                            if (s2 == null) {
                                return 1;
                            } else {
                                // Normalizing by the settings dimension weights both axes equally.
                                // With an 800x400 dimension, centers (400,100) give 0.5+0.25=0.75
                                // and (100,300) give 0.125+0.75=0.875, so the first leaf sorts
                                // earlier.
                                Dimension d = view.getModel().getSettings().getDimension();
                                if (d != null) {
                                    double width = d.getWidth();
                                    double height = d.getHeight();
                                    return Double.compare(s1.getBounds2D().getCenterX() / width + s1.getBounds2D().getCenterY() / height, s2.getBounds2D().getCenterX() / width + s2.getBounds2D().getCenterY() / height);
                                } else {
                                    // With no dimension available, raw pixel sums are compared
                                    // instead, so the wider axis dominates.
                                    return Double.compare(s1.getBounds2D().getCenterX() + s1.getBounds2D().getCenterY(), s2.getBounds2D().getCenterX() + s2.getBounds2D().getCenterY());
                                }
                            }
                        }
                    }
                });
                return list;
        }
    }

    /**
     * Acts only in pass 0 and only on nodes that have children. Level is relative to the current
     * root: a node at model level 3 under a current root at level 2 gets level 1, and depth is
     * asked about level 2.
     */
    public void paintParent(final TGraphics<Color, Font> g, final TreeMapView<C, N, Row, Column, Color, Font> view, final N node, final int passNumber, final Rectangle bounds, final Shape transformedShape) {
        TreeMapModel model = view.getModel();
        if (passNumber == 0 && !model.hasNoChildren(node)) {
            int level = model.getLevel(node) - model.getLevel(model.getCurrentRoot());
            Algorithm algorithm = model.getSettings().getFieldSettings(model.getGroupByField(node)).getAlgorithm();

            // When depth shows the nested level and the algorithm can nest in this shape without
            // coloring parents, the parent area is filled as a nesting background. Otherwise it is
            // painted as an ordinary node, except for the current root.
            if (model.getSettings().getDepth().display(level + 1) && algorithm.isCompatible(model.getShape(node)) && !algorithm.isColorParent()) {
                CPColor nestingBackgroundColor = getNestingBackground(node, model);
                if (nestingBackgroundColor != null) {
                    g.setFill(nestingBackgroundColor);
                } else {
                    g.setFill(view.getBackground());
                }
                g.fill(transformedShape);
            } else {
                if (model.getCurrentRoot() != node) {
                    paintNode(g, view, node, passNumber, bounds, transformedShape);
                }
            }
        }
    }

    /**
     * Only leaves with a valid numeric or temporal height field are changed, and only when their
     * shape is a Rectangle2D. Every other case returns the shape unchanged. Dates count by their
     * millisecond time, and values of any other type count as 0.
     */
    public Shape getRenderedShape(final TreeMapView<C, N, Row, Column, Color, Font> view, final TreeMapModel<N, Row, Column, Color, Font> model, final N node, final Shape shape) {
        if (node != null && model.hasNoChildren(node)) {
            TreeMapField heightTreeMapField = model.getSettings().getHeightTreeMapField();
            if (heightTreeMapField.isValid() && (model.isNumericType(heightTreeMapField) || model.isTemporalType(heightTreeMapField))) {
                Double rangeMin = model.getNumericMin(heightTreeMapField);
                Double rangeMax = model.getNumericMax(heightTreeMapField);
                Object value = model.getValueAt(node, (Column) heightTreeMapField.getIndex());
                if (value != null && rangeMax != null && rangeMin != null) {

                    double numericValue;
                    if (value instanceof Number) {
                        numericValue = ((Number) value).doubleValue();
                    } else if (value instanceof Date) {
                        numericValue = ((Date) value).getTime();
                    } else {
                        numericValue = 0;
                    }
                    // The value is normalized to its position in the range. With min 10, max 110
                    // and value 60, n is 0.5. Values below min are mirrored by the abs that
                    // follows.
                    double range = rangeMax - rangeMin;
                    double n = (numericValue - rangeMin) / range;
                    n = Math.abs(n); // only positive values allowed

                    if (shape instanceof Rectangle2D) {
                        final Rectangle2D rectangle = (Rectangle2D) shape;
                        // The offset is negative, so the rectangle moves up and left by the same
                        // amount on both axes. For zoom 1, maximum height 0.1, a 800x400 dimension
                        // and n 0.5: d = (int)(1 * -0.1 * 400 * 0.5) = -20.
                        int d = (int) (view.getZoomFactor() * -view.getModel().getSettings().getMaximumHeight() * Math.min(model.getSettings().getDimension().getWidth(), model.getSettings().getDimension().getHeight()) * n);
                        RectangularTransform transform = new RectangularTransform();
                        transform.translate(d, d);

                        return transform.transform(rectangle);
                    }
                }
            }
        }

        return shape;
    }

    /**
     * Runs only in the final pass, so the background label sits on the possibly shifted shape from
     * getRenderedShape, clipped to it.
     */
    public void paintBackground(final TGraphics<Color, Font> g, final TreeMapView<C, N, Row, Column, Color, Font> view, final N node, final int passNumber, final int totalNumPasses, final Rectangle b, final Shape transformedShape) {
        if (passNumber == totalNumPasses - 1) {
            TreeMapModel model = view.getModel();

            Shape shape = getRenderedShape(view, model, node, transformedShape);

            Rectangle rectangle = getInscribedRectangle(shape);

            g.save();
            g.clip(shape);

            TreeMapField backgroundTreeMapField = model.getSettings().getBackgroundTreeMapField();
            if (backgroundTreeMapField.isValid() && rectangle.width > 1 && rectangle.height > 1) {
                TreeMapFieldSettings backgroundFieldSettings = view.getModel().getSettings().getFieldSettings(backgroundTreeMapField);
                CPFont<Font> backgroundLabelingFont = backgroundFieldSettings.getLabelingFont();
                // The label is attempted only when the inscribed rectangle is wider than 5 pixels
                // and at least as tall as the configured font size.
                if (rectangle.width > 5 && rectangle.height >= backgroundLabelingFont.getSize2D()) {

                    EnhancedLabel backgroundLabel = view.getLabelRenderer().getTreeMapLabelRendererComponent(view, backgroundTreeMapField, node, new Dimension(rectangle.width, rectangle.height));
                    PreferredSize ps = g.sizeLabel(backgroundLabel, rectangle.width, rectangle.height);

                    double fontSize;
                    // Available space is the inscribed rectangle minus the label's insets; the
                    // same insets are removed from the preferred size below, so the two can be
                    // compared.
                    int availableWidth = rectangle.width - backgroundLabel.getInsets().right - backgroundLabel.getInsets().left;
                    int availableHeight = rectangle.height - backgroundLabel.getInsets().top - backgroundLabel.getInsets().bottom;

                    CPColor bg = model.getSettings().getFieldSettings(backgroundTreeMapField).getLabelingEffectColor();

                    CPColor fg = model.getSettings().getFieldSettings(backgroundTreeMapField).getLabelingForeground();
                    CPColor color = model.getColor(node);
                    // Contrast adjustment against the node color happens only when there is a
                    // foreground, no effect color and a node color.
                    if (fg != null && bg == null && color != null) {
                        fg = model.getSettings().getFieldSettings(backgroundTreeMapField).getLabelingContrastEnhancement().adjustLabelColor(fg, color);
                    }

                    backgroundLabel.setFont(backgroundLabelingFont);
                    backgroundLabel.setForeground(fg);
                    backgroundLabel.setBackground(bg);

                    Dimension preferredSize = ps.getPreferredSize();
                    // Outside word-wrap mode, the font grows by the smaller of the width and
                    // height ratios but never drops below the configured size. With 200x60
                    // available, text measured at 100x20 and a 12pt font: ratios 2 and 3, so the
                    // font becomes 24.
                    if (backgroundFieldSettings.getLabelingRendering() != EnhancedLabel.Rendering.WordWrap) {
                        float scaleFontX = (float) availableWidth / (float) (preferredSize.getWidth() - backgroundLabel.getInsets().right - backgroundLabel.getInsets().left);
                        float scaleFontY = (float) availableHeight / (float) (preferredSize.getHeight() - backgroundLabel.getInsets().top - backgroundLabel.getInsets().bottom);
                        float scaleFont = Math.min(scaleFontX, scaleFontY);
                        fontSize = Math.max(backgroundLabelingFont.getSize2D(), backgroundLabelingFont.getSize2D() * scaleFont * 1);
                    } else {
                        fontSize = Math.max(backgroundLabelingFont.getSize2D(), g.fitTextInsideRectangle(backgroundLabel, ps, backgroundLabelingFont, new Rectangle(0, 0, availableWidth, availableHeight), 0.9, true));
                    }

                    if (fontSize >= backgroundLabelingFont.getSize2D() / 4) {

                        backgroundLabel.setFont(backgroundLabelingFont.deriveFontSize(fontSize));
                        if (backgroundFieldSettings.getLabelingRendering() != EnhancedLabel.Rendering.WordWrap) {
                            // The second fit allows scaling up only, so the size computed above is
                            // a lower bound here.
                            backgroundLabel.setFont(scaleFontToFit(rectangle, backgroundLabelingFont, backgroundLabel, ps, fontSize, false, true));
                        }

                        // The preferred size is read again because the font has just changed.
                        preferredSize = ps.getPreferredSize();
                        int y = 0;
                        // Alignments other than these three leave y at 0.
                        switch (model.getSettings().getFieldSettings(backgroundTreeMapField).getLabelingVerticalAlignment()) {
                            case SwingConstants.CENTER:
                                y = rectangle.height > preferredSize.height ? rectangle.y + (rectangle.height - preferredSize.height) / 2 : rectangle.y;
                                break;
                            case SwingConstants.TOP:
                                y = rectangle.y;
                                break;
                            case SwingConstants.BOTTOM:
                                y = rectangle.height > preferredSize.height ? rectangle.y + (rectangle.height - preferredSize.height) : rectangle.y;
                                break;
                        }

                        // The label is placed in a rectangle enclosed by the rendered shape at the
                        // chosen y and the label's height, so it stays inside shapes that are not
                        // rectangles.
                        Rectangle r = AbstractLabeling.findEnclosedRectangle(shape, y, (int) preferredSize.getHeight());

                        g.paintLabel(backgroundLabel, (int) r.getMinX(), (int) r.getMinY(), (int) r.getWidth(), (int) r.getHeight());
                    }
                }
            }

            g.restore();
        }
    }

    public CPColor<Color> getNestingBackground(final N node, final TreeMapModel<N, Row, Column, Color, Font> model) {
        return model.getSettings().getFieldSettings(model.getGroupByField(node)).getNestingBackground();
    }

    /**
     * Rectangles use their own bounds. Other shapes get a centered rectangle with each side
     * divided by sqrt(2), the square that fits inside a circle. For 100x100 bounds at the origin:
     * w = h = 70, x = y = 15.
     */
    private Rectangle getInscribedRectangle(final Shape shape) {
        if (shape instanceof Rectangle2D) {
            return shape.getBounds();
        } else {
            Rectangle bounds = shape.getBounds();
            int w = (int) (bounds.width / Math.sqrt(2));
            int h = (int) (bounds.height / Math.sqrt(2));
            return new Rectangle(bounds.x + (bounds.width - w) / 2, bounds.y + (bounds.height - h) / 2, w, h);
        }
    }

    /**
     * The label font is set to the candidate size before the preferred size is read, and the size
     * is then scaled so the text fills 90% of the rectangle. With a 200x50 rectangle, size 10 and
     * text 100x20: ratios 20 and 25, min 20, times 0.9 gives 18. scaleDown false keeps the result
     * at least scaleFont; scaleUp false keeps it at most scaleFont.
     */
    public static <Color, Font> CPFont<Font> scaleFontToFit(final Rectangle inscribedRectangle, final CPFont<Font> font, final EnhancedLabel<Color, Font> label, final PreferredSize ps, final double scaleFont, boolean scaleDown, boolean scaleUp) {
        label.setFont(font.deriveFontSize(scaleFont));

        Insets insets = label.getInsets();
        Dimension preferredSize = ps.getPreferredSize();
        double width = preferredSize.getWidth() - insets.left - insets.right;
        double height = preferredSize.getHeight() - insets.top - insets.bottom;

        double scaleFontX = (float) inscribedRectangle.width * scaleFont / (float) width;
        double scaleFontY = (float) inscribedRectangle.height * scaleFont / (float) height;

        // use 90%
        double fontScale = Math.min(scaleFontX, scaleFontY) * (float) 0.9;

        if (!scaleDown) {
            fontScale = Math.max(scaleFont, fontScale);
        }
        if (!scaleUp) {
            fontScale = Math.min(scaleFont, fontScale);
        }

        return font.deriveFontSize(fontScale);
    }

    /**
     * Runs in the final pass for nodes that have a parent. The parent's group-by field chooses the
     * algorithm, falling back to the default field settings when the parent has no group-by field.
     */
    public void paintLabel(final TGraphics<Color, Font> g, final TreeMapView<C, N, Row, Column, Color, Font> view, final N node, final int passNumber, final int totalNumPasses, final Rectangle bounds, final Shape transformedShape) {
        if (passNumber == totalNumPasses - 1) {
            TreeMapModel model = view.getModel();
            Object parent = model.getParent(node);
            if (parent != null) {
                Algorithm algorithm = null;
                TreeMapField groupByField = model.getGroupByField(parent);
                if (groupByField != null) {
                    TreeMapFieldSettings fieldSettings = model.getSettings().getFieldSettings(groupByField);
                    if (fieldSettings != null) {
                        algorithm = fieldSettings.getAlgorithm();
                    }
                } else {
                    algorithm = model.getSettings().getDefaultFieldSettings().getAlgorithm();
                }

                // A null algorithm, including the case where field settings are missing, still
                // lets the leaf label be painted.
                if (algorithm == null || algorithm.isRenderingLeafLabelsSupported()) {
                    Shape renderedShape = getRenderedShape(view, model, node, transformedShape);

                    g.save();
                    g.clip(renderedShape);

                    Rectangle rectangle = getInscribedRectangle(renderedShape);
                    // Drawing is delegated to the labeling of the node's own group-by field,
                    // inside the clip of the rendered shape.
                    model.getSettings().getFieldSettings(model.getGroupByField(node)).getLabeling().paintLeaf(g, renderedShape, rectangle, node, view);

                    g.restore();
                }
            }
        }
    }

    public void paintParentBorder(final TGraphics<Color, Font> g, final N node, final Rectangle bounds, final Shape transformedShape, final TreeMapModel<N, Row, Column, Color, Font> model) {
        // don't draw a border on tiny rectangles, the root, leaf nodes, or nodes filtered out or excluded by the search
        if (bounds.width > 1 && bounds.height > 1 && !model.isRoot(node) && !model.hasNoChildren(node) && !model.getFilter().isFiltered(node) && !model.getSearch().isFiltered(node)) {
            float borderThickness = (float) model.getSettings().getFieldSettings(model.getGroupByField(node)).getBorderThickness();
            // A thickness of zero or less turns the border off, and text shapes from the tag cloud
            // never get one.
            if (borderThickness > 0 && !(transformedShape instanceof TextShape)) {
                g.save();

                g.setLineWidth(borderThickness);
                g.setStroke(model.getSettings().getFieldSettings(model.getGroupByField(node)).getBorderColor());

                g.stroke(transformedShape);
                g.restore();
            }
        }
    }

    /**
     * Outlines a selected node with a 2-pixel line in the probing color, but only while
     * highlighting is active and the node is neither the root nor removed by filter or search.
     */
    public void paintParentHighlight(final TGraphics<Color, Font> g2, final TreeMapView<C, N, Row, Column, Color, Font> view, final N node, int passNumber, Rectangle bounds, Shape shape) {
        TreeMapModel model = view.getModel();
        // don't draw the root
        if (!model.isRoot(node)) {
            if (!model.getFilter().isFiltered(node)) {
                if (!model.getSearch().isFiltered(node)) {
                    if (model.getHighlighting().isActive()) {
                        if (model.getHighlighting().isSelected(node)) {
                            g2.save();
                            g2.setLineWidth(2);
                            g2.setStroke(model.getSettings().getProbingColor());
                            g2.stroke(shape);
                            g2.restore();
                        }
                    }
                }
            }
        }
    }
}
