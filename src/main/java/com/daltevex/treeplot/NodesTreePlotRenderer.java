/*
 * Paints the visible part of the tree by handing each node to one NodeRenderer. It starts at the
 * model's current root and walks down level by level, stopping when the future is cancelled. How
 * deep it goes is decided by the depth setting. With group-by on, only the current root's direct
 * children are painted.
 */
package com.daltevex.treeplot;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Rectangle;
import java.awt.Shape;
import java.util.concurrent.Future;

public class NodesTreePlotRenderer<N, Row, Column, C, Color, Font> implements TreePlotRenderer<N, Row, Column, C, Color, Font> {

    private final NodeRenderer nodeRenderer;

    public NodesTreePlotRenderer(NodeRenderer nodeRenderer) {
        this.nodeRenderer = nodeRenderer;
    }

    @Override
    public void paint(TGraphics<Color, Font> tg, TreePlotView<C, N, Row, Column, Color, Font> view, Future progress) {
        // A null future means painting cannot be cancelled.
        if (progress == null || !progress.isCancelled()) {
            final TreePlotModel model = view.getModel();
            if (model != null) {
                final N currentRoot = (N) model.getCurrentRoot();
                if (currentRoot != null) {
                    // Gradient paint is turned off when printing.
                    boolean useGradientPaint = !tg.isPaintingForPrint();

                    // The current root is painted itself only when it is not the model's root and
                    // group-by is off.
                    if (!model.isRoot(currentRoot) && ! view.getModel().getSettings().getGroupBy()) {
                        final Rectangle screenBounds = view.getScreenBounds(currentRoot);
                        final Shape screenShape = view.getScreenShape(currentRoot);
                        if (screenShape != null) {
                            nodeRenderer.paintNode(tg, view, currentRoot, screenBounds, screenShape, useGradientPaint);
                        }
                    }

                    final int depth = 1;
                    paintDescendants(tg, model, view, currentRoot, depth, progress, useGradientPaint);
                }
            }
        }
    }

    private void paintDescendants(TGraphics<Color, Font> graphics, TreePlotModel<N, Row, Column, Color, Font> model, TreePlotView<C, N, Row, Column, Color, Font> view, N node, int depth, Future future, boolean useGradientPaint) {
        if (future == null || !future.isCancelled()) {
            // The depth tested is that of the children painted in this call: the first call uses 1
            // for the current root's children.
            if (model.getSettings().getDepth().display(depth)) {
                // All siblings are painted before any of their descendants, so deeper nodes are
                // drawn on top of them.
                for (Object child : model.getChildren(node)) {
                    final Rectangle screenBounds = view.getScreenBounds((N) child);
                    final Shape screenShape = view.getScreenShape((N) child);
                    if (screenShape != null) {
                        nodeRenderer.paintNode(graphics, view, (N) child, screenBounds, screenShape, useGradientPaint);
                    }
                }

                if (!view.getModel().getSettings().getGroupBy()) {
                    // Incremented once before the loop so that every child recurses with the same
                    // depth; e.g. root R with children A, B and grandchild A1 paints A, B at depth
                    // 1, then A1 at depth 2.
                    depth++;
                    for (Object child : model.getChildren(node)) {
                        paintDescendants(graphics, model, view, (N) child, depth, future, useGradientPaint);
                    }
                }
            }
        }
    }
}
