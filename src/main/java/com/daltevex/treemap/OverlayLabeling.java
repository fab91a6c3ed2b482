/*
 * Paints group headers as labels drawn over their parent nodes. paintParent paints only during the
 * last layer and scales the header font by part of the zoom factor. It centers the label on the
 * centroid for arc shapes and uses the nested shape's screen bounds for all other shapes.
 * getTopHeaderSpacing gives the vertical room a top-aligned header needs when a child sits at the
 * top of its parent.
 */
package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPFont;
import com.daltevex.labeling.EnhancedLabel;
import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;

import javax.swing.SwingConstants;

import jsinterop.annotations.JsType;

/**
 * Overlays the labels over the nodes.
 */
@JsType
public class OverlayLabeling<N, Row, Column> extends AbstractLabeling<N, Row, Column, java.awt.Color, java.awt.Font> {

    @Override
    public void paintParent(final TGraphics<java.awt.Color, java.awt.Font> g, final Rectangle bounds, final N node, final TreeMapView view, final int layer, final int totalLayers) {
        // A header is painted only when layer is the last index, totalLayers - 1, so each one is
        // drawn once per paint.
        if (layer == totalLayers - 1) {
            final TreeMapModel model = view.getModel();
            final TreeMapFieldSettings fieldSettings = model.getSettings().getFieldSettings(model.getGroupByField(node));

            final CPFont uncorrectedFont = fieldSettings.getHeaderFont();
            // Only a share of the zoom affects the font. With size 12, zoom 3 and a share of 0.5,
            // the size becomes 12 * (1 + 2 * 0.5) = 24; at zoom 1 it stays 12.
            final double targetSize = uncorrectedFont.getSize2D() * (1 + (view.getZoomFactor() - 1) * SHARE_OF_ZOOM_FACTOR);
            final EnhancedLabel component = view.getHeaderRenderer().getTreeMapHeaderRendererComponent(model, node, new Dimension(bounds.width, bounds.height));

            CPColor headerColor = fieldSettings.getHeaderForeground();
            
            CPColor headerColorEffect = fieldSettings.getHeaderEffectColor();

            // A new font is derived only when the size differs, so at zoom 1 the configured font
            // is reused as is.
            final CPFont font = uncorrectedFont.getSize2D() == targetSize ? uncorrectedFont : uncorrectedFont.deriveFontSize(targetSize);
            component.setFont(font);
            component.setForeground(headerColor);
            // Without an effect color the label has no background; otherwise it uses a brighter
            // version of the effect color.
            if (headerColorEffect == null) {
                component.setBackground(null);
            } else {
                component.setBackground(headerColorEffect.brighter());
            }

            final Shape shape = model.getShape(node);
            final java.awt.geom.Point2D c;
            // Only arc shapes are placed by centroid; every other shape falls through to the
            // nested shape bounds below.
            if (shape instanceof Arc2D) {
                c = getCentroid(shape);
            } else {
                c = null;
            }

            final Rectangle b;
            if (c != null) {
                final Dimension r = g.sizeLabel(component, bounds.width, bounds.height).getPreferredSize();
                int width = r.width;
                if (shape instanceof Arc2D) {
                    final Arc2D arc2D = (Arc2D) shape;
                    final java.awt.geom.Point2D p1 = arc2D.getStartPoint();
                    final java.awt.geom.Point2D p2 = arc2D.getEndPoint();
                    // The label width is capped at the on-screen straight-line distance between
                    // the arc's start and end points. For example, a preferred width of 120 with a
                    // distance of 80 gives 80.
                    width = (int) Math.min(new java.awt.geom.Point2D.Double(view.worldToScreenX(p1.getX()), view.worldToScreenY(p1.getY())).distance(new java.awt.geom.Point2D.Double(view.worldToScreenX(p2.getX()), view.worldToScreenY(p2.getY()))), width);
                }
                int height = r.height;
                // The label box is centered on the centroid's screen position and then clipped to
                // the paint bounds.
                final int x = view.worldToScreenX(c.getX()) - width / 2;
                final int y = view.worldToScreenY(c.getY()) - height / 2;
                b = new Rectangle(x, y, width, height).intersection(bounds);
            } else {
                // For non-arc shapes the label takes the parent's nested shape bounds, converted
                // from world to screen coordinates.
                b = view.worldToScreen(model.getNestedShape(node).getBounds2D());
            }
            g.paintLabel(component, b.x, b.y, b.width, b.height);
        }
    }

    public double getTopHeaderSpacing(final N parentNode, final N currentNode, final TreeMapView view, final TreeMapModel model) {
        // The root never gets header space; only non-root parents with a top-aligned header can
        // reserve any.
        if (!model.isRoot(parentNode)) {
            final TreeMapFieldSettings fieldSettings = model.getSettings().getFieldSettings(model.getGroupByField(parentNode));
            if (fieldSettings.getHeaderVerticalAlignment().intValue() == SwingConstants.TOP) {
                // Space is reserved only when the child's y exactly equals the top of the parent's
                // nested shape. The amount is the zoom-adjusted header font size, for example 24
                // at size 12, zoom 3 and a share of 0.5; every other child gets 0.
                if (model.getNestedShape(parentNode).getBounds2D().getY() == model.getBounds(currentNode).getY()) {
                    // we are at the top position, reserve space
                    final CPFont uncorrectedFont = fieldSettings.getHeaderFont();
                    final double targetSize = uncorrectedFont.getSize2D() * (1 + (view.getZoomFactor() - 1) * SHARE_OF_ZOOM_FACTOR);
                    final CPFont font = uncorrectedFont.getSize2D() == targetSize ? uncorrectedFont : uncorrectedFont.deriveFontSize(targetSize);
                    return font.getSize2D();
                }
            }
        }
        return 0;
    }

    public String toString() {
        return "Overlay";
    }
}
