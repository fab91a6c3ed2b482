/*
 * Fills leaf nodes that lie at least partly inside the view and are not filtered out. With
 * gradient paint enabled, the view's paint for the node is used when there is one; otherwise the
 * node's model color is used.
 */
package com.daltevex.treeplot;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;

public class LeafNodeRenderer<N, Row, Column, Component, Color, Font> implements NodeRenderer<N, Row, Column, Component, Color, Font> {
    @Override
    public void paintNode(TGraphics<Color, Font> g2, TreePlotView<Component, N, Row, Column, Color, Font> view, N node, Rectangle bounds, Shape shape, boolean useGradientPaint) {
        if (view.getModel().isLeaf(node)) {
            // Culls nodes outside the view: bounds at x = -50 with width 40 end at -10 and miss
            // the rectangle starting at 0, so that node is skipped.
            if (shape != null && new Rectangle(0, 0, view.getWidth(), view.getHeight()).intersects(bounds)) {
                if (!view.getModel().getFilter().isFiltered(node)) {
                    if (useGradientPaint) {
                        final Paint paint = view.getPaint(node, shape, bounds, useGradientPaint);
                        if (paint != null) {
                            g2.setPaint(paint);
                            g2.fill(shape);
                        } else {
                            g2.setFill(view.getModel().getColor(node));
                            g2.fill(shape);
                        }
                    } else {
                        g2.setFill(view.getModel().getColor(node));
                        g2.fill(shape);
                    }
                }
            }
        }
    }

}
