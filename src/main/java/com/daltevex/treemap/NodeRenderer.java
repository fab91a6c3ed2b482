/*
 * Paints a tree-map view by walking the model's current root level by level and handing each
 * visible node to a TreeMapNodeHandler. Before painting, paint checks for cancellation, a model, a
 * current root and handler readiness. It then paints either one level or every level from the top
 * down, so deeper nodes paint over their ancestors. If the handler reports any node as not fully
 * drawn, a repaint of the view is requested.
 */
package com.daltevex.treemap;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.concurrent.Future;

/**
 * <code>NodeRenderer</code> using a {@link TreeMapNodeHandler} to process each node.
 *
 */
class NodeRenderer<C, N, Row, Column, Color, Font> implements TreeMapRenderer<C, N, Row, Column, Color, Font> {

    private final TreeMapNodeHandler<C, N, Row, Column, Color, Font> delegate;
    /**
     * Zero-based level to paint alone; a negative value paints levels 0 through getMaxDepth minus
     * one in turn.
     */
    private final int limit;

    /**
     * Creates a <code>NodeRenderer</code> that simply delegates to the given <code>TreeMapNodeHandler</code>.
     *
     * @param delegate Delegate <code>TreeMapNodeHandler</code>
     */
    public NodeRenderer(TreeMapNodeHandler<C, N, Row, Column, Color, Font> delegate) {
        this(delegate, -1);
    }

    /**
     * Creates a <code>NodeRenderer</code> that simply delegates to the given <code>TreeMapNodeHandler</code> and
     * only paints the given level.
     *
     * @param delegate Delegate <code>TreeMapNodeHandler</code>
     * @param limit    Level to paint, or a negative value to paint all levels
     */
    public NodeRenderer(TreeMapNodeHandler<C, N, Row, Column, Color, Font> delegate, int limit) {
        this.delegate = delegate;
        this.limit = limit;
    }

    public void paint(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> treeMapView, Future renderingTask) {
        if (renderingTask == null || !renderingTask.isCancelled()) {
            TreeMapModel<N, Row, Column, Color, Font> m = treeMapView.getModel();
            if (m != null) {
                N currentRoot = m.getCurrentRoot();
                if (currentRoot != null) {
                    if (delegate.isReady(treeMapView)) {
                        int depth = delegate.getMaxDepth(treeMapView.getModel());
                        if (limit >= 0) {
                            // For example, with a maximum depth of 3, a limit of 1 paints only
                            // level 1, while a limit of 3 paints nothing.
                            if (limit < depth) {
                                paintNode(g, treeMapView, m, currentRoot, limit, depth, renderingTask);
                            }
                        }
                        else {
                            for (int i = 0; i < depth; i++) {
                                paintNode(g, treeMapView, m, currentRoot, i, depth, renderingTask);
                            }
                        }
                    }
                }
            }

        }
    }

    private void paintNode(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> treeMapView, TreeMapModel<N, Row, Column, Color, Font> m, N parent, int depth, int maxDepth, Future renderingTask) {
        boolean isAllDrawn = true;
        // Restricts drawing to the view's screen size, so that the hitClip test below can skip
        // nodes lying outside the visible area.
        g.softClip(new Rectangle2D.Double(0, 0, treeMapView.getScreenTransform().getX().getScreenSize(), treeMapView.getScreenTransform().getY().getScreenSize()));

        for (N node : delegate.getChildNodes(treeMapView, parent, depth)) {
            // Cancellation is checked for each node, and returning here also skips the repaint
            // request.
            if (renderingTask != null && renderingTask.isCancelled()) {
                return;
            }
            if (m.isRoot(node) == false && delegate.canDrawNode(treeMapView, node)) {
                // Level of the node below the current root, which the settings' depth filter uses
                // to decide whether the node is displayed.
                final int realDepth = m.getLevel(node) - m.getLevel(parent);
                if (m.getSettings().getDepth().display(realDepth)) {
                    Shape shape = treeMapView.worldToScreen(node);
                    if (shape != null) {
                        Rectangle rectangle = shape.getBounds();
                        if (g.hitClip(rectangle)) {
                            // The non-short-circuit &= still calls drawNode for every later node
                            // after one returns false, and a single false triggers the repaint
                            // after the loop.
                            isAllDrawn &= delegate.drawNode(g, treeMapView, node, depth, maxDepth, rectangle, shape);
                        }
                    }
                }
            }
        }

        if (!isAllDrawn) {
            treeMapView.repaint();
        }
    }
}
