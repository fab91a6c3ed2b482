/*
 * Paints a parent node's header label at half opacity, only on the deepest shown level and only
 * when the node is larger than 20 by 16 pixels. The label's font is scaled up to fill the bounds.
 * For arc-shaped nodes the label is centred on the shape's centroid, capped at the arc's chord and
 * clipped to the bounds; otherwise it fills the bounds. toString supplies "Expand" as the option's
 * name.
 */
package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPFont;
import com.daltevex.labeling.EnhancedLabel;
import com.daltevex.treemap.crossplatform.PreferredSize;
import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;

import jsinterop.annotations.JsType;

@JsType
public class ExpandLabeling<N, Row, Column, Color, Font> extends AbstractLabeling<N, Row, Column, Color, Font> {

    @Override
    public void paintParent(TGraphics<Color, Font> g, Rectangle bounds, N treeMapNode, TreeMapView treeMapView, int level, int maxLevels) {
        if (level == maxLevels - 1 && bounds.width > 20 && bounds.height > 16) {
            TreeMapModel<N, Row, Column, Color, Font> treeMapModel = treeMapView.getModel();

            final TGraphics<Color, Font> g2 = g;

            // The alpha change is undone by the restore call after painting, so later drawing is
            // unaffected.
            g2.save();
            g2.setGlobalAlpha(0.5);

            final TreeMapHeaderRenderer headerRenderer = treeMapView.getHeaderRenderer();
            final EnhancedLabel nodeLabel = headerRenderer.getTreeMapHeaderRendererComponent(treeMapModel, treeMapNode, new Dimension(bounds.width, bounds.height));
            // Measured before the field's header font is applied, so the scaling below is relative
            // to the renderer's current font.
            final PreferredSize preferredSizeCurrent = g2.sizeLabel(nodeLabel, bounds.width, bounds.height);

            // Set font size
            TreeMapField<N, Column> treeMapField = treeMapModel.getGroupByField(treeMapNode);
            final CPFont font = treeMapModel.getSettings().getFieldSettings(treeMapField).getHeaderFont();
            nodeLabel.setFont(font);
            Dimension refSize = preferredSizeCurrent.getPreferredSize();
            // The fit factor is the smaller of the width and height ratios: bounds 200x50 with a
            // preferred size of 100x20 give min(2, 2.5) = 2, so a 12-point header font becomes 24
            // points. The max on the next line keeps the font from shrinking below the header size
            // when the label is larger than the bounds.
            double font_scaling_factor = Math.min((float) bounds.getWidth() / (float) refSize.getWidth(), (float) bounds.getHeight() / (float) refSize.getHeight());
            final double finalFontSize = Math.max(font.getSize2D(), font.getSize2D() * (float) font_scaling_factor);
            final CPColor foregroundColor = treeMapModel.getSettings().getFieldSettings(treeMapField).getHeaderForeground();
            final CPColor backgroundColor = treeMapModel.getSettings().getFieldSettings(treeMapField).getHeaderEffectColor();
            nodeLabel.setFont(font.deriveFontSize(finalFontSize));
            nodeLabel.setForeground(foregroundColor);
            nodeLabel.setBackground(backgroundColor);
            // Placement uses the size measured before the font change, not a fresh measurement
            // with the scaled font.
            final PreferredSize preferredSize = preferredSizeCurrent;

            // Set size and location
            int labelWidth;
            int labelHeight;
            int labelX, labelY;
            Rectangle labelBounds;

            Shape nodeShape = treeMapModel.getShape(treeMapNode);
            // Only Arc2D shapes get a centroid; for any other shape the label fills the whole
            // bounds.
            Point2D shapeCenter = nodeShape instanceof Arc2D ? getCentroid(nodeShape) : null;

            if (shapeCenter == null) {
                labelX = bounds.x;
                labelY = bounds.y;
                labelWidth = bounds.width;
                labelHeight = bounds.height;
            } else {
                labelWidth = preferredSize.getPreferredSize().width;
                if (nodeShape instanceof Arc2D) {
                    // limit the label width to the chord of the arc
                    Arc2D arcShape = (Arc2D) nodeShape;
                    Point2D.Double p1 = new Point2D.Double(treeMapView.worldToScreenX(arcShape.getStartPoint().getX()), treeMapView.worldToScreenY(arcShape.getStartPoint().getY()));
                    Point2D.Double p2 = new Point2D.Double(treeMapView.worldToScreenX(arcShape.getEndPoint().getX()), treeMapView.worldToScreenY(arcShape.getEndPoint().getY()));
                    // The chord between the arc's start and end points, converted to screen
                    // coordinates, caps the label width.
                    labelWidth = (int) Math.min(p1.distance(p2), labelWidth);
                }
                labelHeight = preferredSize.getPreferredSize().height;
                labelX = treeMapView.worldToScreenX(shapeCenter.getX()) - labelWidth / 2;
                labelY = treeMapView.worldToScreenY(shapeCenter.getY()) - labelHeight / 2;
                labelBounds = new Rectangle(labelX, labelY, labelWidth, labelHeight);
                // The intersection keeps the centred label inside the node's bounds, and may
                // shrink it.
                labelBounds = labelBounds.intersection(bounds);
                labelX = labelBounds.x;
                labelY = labelBounds.y;
                labelWidth = labelBounds.width;
                labelHeight = labelBounds.height;
            }

            // Paint label
            g2.paintLabel(nodeLabel, labelX, labelY, labelWidth, labelHeight);
            g2.restore();
        }
    }


    @Override
    public String toString() {
        return "Expand";
    }
}
