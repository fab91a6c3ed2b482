/*
 * Lays out and paints the header of each parent node in a tree map, reserving it inside the
 * parent's own bounds and capping it at a fifth of the parent's height. subtract shrinks a
 * rectangular parent by that header strip so its children are laid out below it. paintParent fills
 * the strip and draws the group label there, or for arc shapes centres the label on the arc's
 * centroid. Both get the header height from computePreferredHeight, which measures a fresh header
 * renderer with the headless sizer; that sizer must be set first. Fonts and colours come from the
 * field settings of the node's group-by field.
 */
package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPFont;
import com.daltevex.labeling.EnhancedLabel;
import com.daltevex.treemap.crossplatform.Headless;
import com.daltevex.treemap.crossplatform.PreferredSize;
import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.border.EmptyBorder;

import jsinterop.annotations.JsType;

/**
 * Header layout using the header in the parent node.
 */
@JsType
public class SurroundLabeling<N, Row, Column, Color, Font> extends AbstractLabeling<N, Row, Column, Color, Font> {

    /**
     * Text measurer used by computePreferredHeight; set it through setHeadless before any header
     * is measured, because that path asserts it is non-null.
     */
    private Headless headless;

    private final double topPadding = 0;
    private final double bottomPadding = 0;

    /**
     * Threshold in screen units for the zoomed header font; below it the header strip is still
     * filled but no label is drawn.
     */
    protected final static float MINIMUM_FONT_SIZE_TO_DISPLAY = 5f;


    public void setHeadless(Headless headless) {
        this.headless = headless;
    }

    @Override
    public double getTopSpace(TreeMapModel<N, Row, Column, Color, Font> model) {

        CPFont headerFont = model.getSettings().getDefaultFieldSettings().getHeaderFont();
        // Reserves the default header font size plus two units, so a 12-point font gives 14; with
        // no default header font, no top space is reserved.
        return headerFont != null ?
                headerFont.getSize2D() + 2:

                0d;
    }

    @Override
    public double getLeftSpace(TreeMapModel<N, Row, Column, Color, Font> model) {
        return 3;
    }

    /**
     * Caps the header at a fifth of the rectangle's height: a 100-high box with a preferred height
     * of 14 gets 14, and a 40-high box gets 8.
     */
    private double computeHeaderSpace(double preferredHeight, Rectangle2D r) {
        return Math.min(r.getHeight() / 5, preferredHeight);
    }

    private double computeSideInset(TreeMapModel<N, Row, Column, Color, Font> model, Rectangle2D r, N node) {
        // The area-based value is clamped between 0 and 0, so for any non-NaN width and height the
        // inset is 0 and headers span the full width.
        return Math.max(0, Math.min(0, r.getWidth() * r.getHeight() * 0.0005));
    }

    @Override
    public Shape subtract(TreeMapModel<N, Row, Column, Color, Font> model, Shape bounds, N node) {
        // The root keeps its full bounds, so no header is reserved for it.
        if (model.isRoot(node)) {
            return bounds;
        }

        // Only rectangular node shapes get a header strip; the cast below relies on bounds also
        // being a Rectangle2D whenever the node's shape is one.
        if (model.getShape(node) instanceof Rectangle2D) {
            Rectangle2D b = (Rectangle2D) bounds;

            // Measured without a graphics context, so the result comes from the headless sizer
            // alone.
            double preferredHeight = computePreferredHeight(model, null, b, node);
            double headerSpace = computeHeaderSpace(preferredHeight, b);
            double sideInset = computeSideInset(model, b, node);

            // Remove space for the label.
            double width = b.getWidth() - 2 * sideInset;
            // The header comes off the top and the side inset off the bottom, which leaves the
            // area below the label to the children.
            double height = b.getHeight() - (sideInset + headerSpace);

            // If the header would use up the whole box, for example a zero-height one, the
            // original bounds are returned unchanged.
            if (width > 0 && height > 0) {
                return new Rectangle2D.Double(
                        b.getX() + sideInset,
                        b.getY() + headerSpace,
                        width,
                        height
                );
            }
        }

        return bounds;
    }

    /**
     * Returns 0 when the group-by field has no header font, the node has no label name, the shape
     * is null, or the shape is at most 3 units high. Otherwise it builds a new header renderer
     * with that font, sizes its component to the shape and asks the headless sizer for the
     * preferred height.
     */
    protected double computePreferredHeight(TreeMapModel<N, Row, Column, Color, Font> model, TGraphics<Color, Font> g, Rectangle2D shape, N node) {
        double preferredHeight = 0;

        CPFont currentFont = model.getSettings().getFieldSettings(model.getGroupByField(node)).getHeaderFont();
        if (currentFont != null && model.getLabelName(node) != null) {
            try {
                if (shape != null) {
                    if (shape.getHeight() > 3) {
                        DefaultTreeMapHeaderRenderer renderer = new DefaultTreeMapHeaderRenderer<>();
                        renderer.setFont(currentFont);

                        EnhancedLabel component = renderer.getTreeMapHeaderRendererComponent(model, node, new Dimension((int) shape.getWidth(), (int) shape.getHeight()));

                        // Reached only after the renderer is built, so an unset headless fails
                        // here when assertions are enabled.
                        assert headless != null;

                        preferredHeight = headless.sizeLabel(component, g, (int) shape.getWidth(), (int) shape.getHeight()).getPreferredHeight();

                    }
                }
            } catch (NullPointerException e) {
                // A NullPointerException during measuring is printed and swallowed; the preferred
                // height stays 0, so no header space is reserved.
                e.printStackTrace();
            }
        }

        return preferredHeight;
    }


    @Override
    public void paintParent(TGraphics<Color, Font> g, Rectangle r, N node, TreeMapView view, int childIndex, int totalChildren) {
        // Headers are painted once per parent, on the call for its first child.
        if (childIndex == 0) {
            TreeMapModel<N, Row, Column, Color, Font> model = view.getModel();
            TreeMapField field = model.getGroupByField(node);
            TreeMapFieldSettings settings = model.getSettings().getFieldSettings(field);
            CPFont currentFont = settings.getHeaderFont();

            if (currentFont != null && model.getLabelName(node) != null) {
                Shape nestedShape = model.getShape(node);
                Rectangle2D shape = nestedShape.getBounds2D();
                // Only arc shapes get a centroid; they take the centred-label path below, and
                // every other shape takes the top-strip path.
                Point2D centroid = nestedShape instanceof Arc2D ? getCentroid(nestedShape) : null;

                double preferredHeight = computePreferredHeight(model, g, shape, node);
                double headerSpace = computeHeaderSpace(preferredHeight, shape);
                // Nothing is painted when the header height works out to 0, for instance when the
                // label measures as 0.
                if ((shape != null || centroid != null) && headerSpace > 0) {
                    Rectangle2D bounds = view.worldToScreenPrecise(shape);
                    // Header font size in screen units: an 8-point font at zoom 0.5 gives 4, which
                    // is under the 5-unit minimum, so only the background is filled.
                    double fontHeight = currentFont.getSize2D() * view.getZoomFactor();

                    EnhancedLabel component = null;

                    // Compute headerOffset height and rectangle.
                    Rectangle2D headerOffset;
                    if (fontHeight >= MINIMUM_FONT_SIZE_TO_DISPLAY) {
                        CPColor foregroundColor = getForegroundColor(node, model);

                        component = view.getHeaderRenderer().getTreeMapHeaderRendererComponent(model, node, new Dimension(r.width, r.height));

                        PreferredSize size = g.sizeLabel(component, r.width, r.height);

                        Insets headerInsets = settings.getHeaderInsets();
                        // Header insets are scaled by the zoom along with the font, so padding
                        // keeps its proportion to the text.
                        component.setBorder(new EmptyBorder((int) (headerInsets.top * view.getZoomFactor()),
                                (int) (headerInsets.left * view.getZoomFactor()),
                                (int) (headerInsets.bottom * view.getZoomFactor()),
                                (int) (headerInsets.right * view.getZoomFactor())));

                        CPColor effectForegroundColor = getEffectColor(node, model);

                        CPFont font;
                        // A new font is derived only when zoom changes the size; at zoom 1 the
                        // configured font is reused.
                        if (fontHeight != currentFont.getSize2D())
                            font = currentFont.deriveFontSize(fontHeight);
                        else
                            font = currentFont;

                        component.setFont(font);
                        component.setForeground(foregroundColor);
                        component.setBackground(effectForegroundColor);

                        Dimension preferredSize = size.getPreferredSize();

                        if (centroid != null) {
                            // For arcs the label is limited to its preferred size and to the
                            // screen bounds. Its width is further limited to the screen distance
                            // between the arc's start and end points. The box is then centred on
                            // the centroid and clipped to r.
                            double width = Math.min(preferredSize.width, bounds.getWidth());

                            if (nestedShape instanceof Arc2D) {
                                Arc2D arc = (Arc2D) nestedShape;
                                Point2D startPoint = arc.getStartPoint();
                                Point2D endPoint = arc.getEndPoint();

                                width = (int) Math.min(new Point2D.Double(view.worldToScreenX(startPoint.getX()), view.worldToScreenY(startPoint.getY())).distance(new Point2D.Double(view.worldToScreenX(endPoint.getX()), view.worldToScreenY(endPoint.getY()))), width);
                            }

                            double height = Math.min(preferredSize.height, bounds.getHeight());
                            double x = view.worldToScreenX(centroid.getX()) - width / 2;

                            double centroidY = view.worldToScreenY(centroid.getY());
                            double y = centroidY - height / 2;
                            headerOffset = new Rectangle2D.Double(x, y, width, height).createIntersection(r);
                        } else {
                            // Rectangle path: the strip spans the nested shape's width at the top
                            // of the node's shape, with the header height recomputed from the
                            // world-space bounds, then mapped to screen.
                            Rectangle2D boundsParentHeader = model.getNestedShape(node).getBounds2D();
                            double preferredHeight2 = computePreferredHeight(model, null, shape, node);
                            double headerSpace2 = computeHeaderSpace(preferredHeight2, shape);
                            double sideInset2 = computeSideInset(model, shape, node);
                            Rectangle2D rectHeaderOffset = new Rectangle2D.Double(
                                    boundsParentHeader.getX() + sideInset2, shape.getY(),
                                    boundsParentHeader.getWidth() - 2 * sideInset2, headerSpace2);
                            headerOffset = view.worldToScreenPrecise(rectHeaderOffset);
                        }
                    } else {
                        // The font is too small to read, so the same header strip is computed for
                        // the background only, with no label.
                        component = null;

                        Rectangle2D boundsParentHeader = model.getNestedShape(node).getBounds2D();
                        double preferredHeight2 = computePreferredHeight(model, null, shape, node);
                        double headerSpace2 = computeHeaderSpace(preferredHeight2, shape);
                        double sideInset2 = computeSideInset(model, shape, node);
                        Rectangle2D rectHeaderOffset = new Rectangle2D.Double(
                                boundsParentHeader.getX() + sideInset2, shape.getY(),
                                boundsParentHeader.getWidth() - 2 * sideInset2, headerSpace2);
                        headerOffset = view.worldToScreenPrecise(rectHeaderOffset);
                    }

                    // Paint background rectangle of parent rectangle.
                    if (nestedShape instanceof Rectangle2D) {
                        // Only rectangular nodes get a filled strip; arc labels are drawn straight
                        // over the arc.
                        g.setFill(getBackgroundColor(node, model));
                        g.fillRect(
                                headerOffset.getX(),
                                headerOffset.getY(),
                                headerOffset.getWidth(),
                                headerOffset.getHeight()
                        );
                    }

                    // Draw the label only if enough space is left.
                    if (component != null && headerOffset.getWidth() > 8) {
                        // Paint parent text
                        Rectangle labelBounds = headerOffset.getBounds();

                        // The label is asked to fit within the header box minus its border insets.
                        component.setDesiredSize(new Dimension(
                                labelBounds.width - component.getInsets().left - component.getInsets().right,
                                labelBounds.height - component.getInsets().top - component.getInsets().bottom));

                        CPFont currentFontFinal = component.getFont();

                        PreferredSize size = g.sizeLabel(component, labelBounds.width, labelBounds.height);

                        int usedWidth = 1;
                        int usedHeight = 0;
                        double factor_height = 0;
                        double fittedFontSize;

                        // Without word wrap, the font is scaled by the ratio of available inner
                        // height to preferred inner height. For example, a 20-high box, a 14-high
                        // preferred size and insets of 2 and 2 give 16/10 = 1.6, so a 10-point
                        // font at zoom 1 fits at 16.
                        if (settings.getHeaderRendering() != EnhancedLabel.Rendering.WordWrap) {
                            double t = 1.0;

                            java.awt.Dimension pf = size.getPreferredSize();

                            factor_height = (labelBounds.getHeight()- component.getInsets().top - component.getInsets().bottom) / (pf.getHeight()- component.getInsets().top - component.getInsets().bottom);

                            fittedFontSize = currentFont.getSize2D() * view.getZoomFactor() * t * factor_height;
                        }
                        else
                        {
                            // With word wrap, the fitted size comes from the graphics backend's
                            // fitTextInsideRectangle.
                            fittedFontSize = g.fitTextInsideRectangle(component, size, currentFontFinal, labelBounds, 0.99, false);
                        }

                        // Taking the minimum means fitting can only shrink the label: in the
                        // example above, 16 is capped at the current 10.
                        double s = Math.min(currentFontFinal.getSize2D(), fittedFontSize);
                        currentFont = s != component.getFont().getSize2D() ? component.getFont().deriveFontSize(s) : component.getFont();
                        component.setFont(currentFont);


                        g.paintLabel(component, labelBounds.x, labelBounds.y, labelBounds.width, labelBounds.height);

                    }
                }
            }

        }
    }

    /**
     * Header background, foreground and effect colours all come from the field settings of the
     * node's group-by field, and subclasses can override each lookup.
     */
    protected CPColor<Color> getBackgroundColor(N node, TreeMapModel model) {
        return model.getSettings().getFieldSettings(model.getGroupByField(node)).getHeaderBackground();
    }

    protected CPColor<Color> getForegroundColor(N node, TreeMapModel model) {
        return model.getSettings().getFieldSettings(model.getGroupByField(node)).getHeaderForeground();
    }

    protected CPColor<Color> getEffectColor(N node, TreeMapModel model) {
        return model.getSettings().getFieldSettings(model.getGroupByField(node)).getHeaderEffectColor();
    }

    @Override
    public String toString() {
        return "Surround";
    }
}
