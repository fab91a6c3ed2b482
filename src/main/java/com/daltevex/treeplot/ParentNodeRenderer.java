/*
 * Paints non-leaf nodes, with different handling for group-by off and on. With group-by off, a
 * parent is outlined, and when the model's highlighting reports it selected it is also filled
 * half-transparent in its own color. With group-by on, a parent that is not filtered out is filled
 * solid, like a leaf, but without the check against the view bounds.
 */
package com.daltevex.treeplot;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;

public class ParentNodeRenderer<N, Row, Column, Component, Color, Font> implements NodeRenderer<N, Row, Column, Component, Color, Font> {
    @Override
    public void paintNode(TGraphics<Color, Font> g, TreePlotView<Component, N, Row, Column, Color, Font> view, N node, Rectangle bounds, Shape shape, boolean useGradientPaint) {
        if (!view.getModel().isLeaf(node)) {
            if (!view.getModel().getSettings().getGroupBy()) {
                if (shape != null) {
                    if (view.getModel().getHighlighting().isSelected(node)) {
                        // save and restore keep the 0.5 alpha and the node-colored stroke from
                        // affecting later nodes.
                        g.save();

                        g.setFill(view.getModel().getColor(node));
                        g.setGlobalAlpha(.5);
                        g.fill(shape);

                        g.setStroke(view.getModel().getColor(node));
                        g.stroke(shape);

                        g.restore();
                    } else {
                        // Uses whatever stroke color g already has, so an unhighlighted parent
                        // keeps the current outline color.
                        g.stroke(shape);
                    }
                }
            } else {
                if (shape != null) {
                    if (!view.getModel().getFilter().isFiltered(node)) {
                        if (useGradientPaint) {
                            final Paint paint = view.getPaint(node, shape, bounds, useGradientPaint);
                            if (paint != null) {
                                g.setPaint(paint);
                                g.fill(shape);
                            } else {
                                g.setFill(view.getModel().getColor(node));
                                g.fill(shape);
                            }
                        } else {
                            g.setFill(view.getModel().getColor(node));
                            g.fill(shape);
                        }
                    }
                }
            }
        }
    }

}
