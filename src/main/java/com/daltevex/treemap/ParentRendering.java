/*
 * Painting pass that hands every choice to the rendering held in the model's settings: which
 * children a pass visits, how many passes there are and how a parent is painted. The rendering is
 * read at each call, so a changed rendering takes effect on the next paint.
 */
package com.daltevex.treemap;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Fills the parents before the leaves are painted over them.
 */
class ParentRendering<C, N, Row, Column, Color, Font> extends AbstractTreeMapRendering<C, N, Row, Column, Color, Font> {

    @Override
    public boolean isReady(TreeMapView<C, N, Row, Column, Color, Font> view) {
        // Never makes the painter wait.
        return true;
    }

    @Override
    public Iterable<N> getChildNodes(TreeMapView<C, N, Row, Column, Color, Font> view, N node, int depth) {
        return view.getModel().getSettings().getRendering().getParentOrder(view, node, depth);
    }

    @Override
    public int getMaxDepth(TreeMapModel<N, Row, Column, Color, Font> model) {
        // The number of passes stands in as the maximum depth.
        return model.getSettings().getRendering().getPasses(model);
    }

    @Override
    public boolean canDrawNode(TreeMapView<C, N, Row, Column, Color, Font> view, N node) {
        // Only nodes with children are drawn.
        return !view.getModel().hasNoChildren(node);
    }

    @Override
    public boolean drawNode(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int depth, int passes, Rectangle bounds, Shape shape) {
        // Bounds with no area are skipped.
        if (bounds.width > 0 && bounds.height > 0) {
            view.getModel().getSettings().getRendering().paintParent(g, view, node, depth, bounds, shape);
        }
        // True even when skipped, so the node counts as painted and is not retried.
        return true;
    }
}
