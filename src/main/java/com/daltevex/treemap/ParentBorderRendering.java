/*
 * Draws borders for nodes that have children, delegating to the Rendering held in the model
 * settings. Child order comes from that Rendering's parent order and the depth limit from its pass
 * count; drawNode hands each non-empty cell to paintParentBorder.
 */
package com.daltevex.treemap;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Rendering algorithm for hierarchical nodes.
 */
class ParentBorderRendering<C, N, Row, Column, Color, Font> extends AbstractTreeMapRendering<C, N, Row, Column, Color, Font> {

    public ParentBorderRendering() {
    }

    @Override
    public boolean isReady(TreeMapView<C, N, Row, Column, Color, Font> treeMapView) {
        // Always ready, unlike highlight rendering, which waits for active highlighting.
        return true;
    }

    @Override
    public Iterable<N> getChildNodes(TreeMapView<C, N, Row, Column, Color, Font> treeMapView, N parentNode, int depth) {
        TreeMapModel<N, Row, Column, Color, Font> model = treeMapView.getModel();
        TreeMapSettings settings = model.getSettings();
        Rendering rendering = settings.getRendering();
        return rendering.getParentOrder(treeMapView, parentNode, depth);
    }

    @Override
    public boolean canDrawNode(TreeMapView<C, N, Row, Column, Color, Font> treeMapView, N node) {
        TreeMapModel<N, Row, Column, Color, Font> model = treeMapView.getModel();
        // Accepts exactly the nodes that NodeRendering's leaf test rejects.
        return !model.hasNoChildren(node);
    }

    @Override
    public int getMaxDepth(TreeMapModel<N, Row, Column, Color, Font> model) {
        TreeMapSettings settings = model.getSettings();
        Rendering rendering = settings.getRendering();
        return rendering.getPasses(model);
    }

    @Override
    public boolean drawNode(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> treeMapView, N parentNode, int depth, int pass, Rectangle bounds, Shape shape) {
        TreeMapModel<N, Row, Column, Color, Font> model = treeMapView.getModel();
        // A missing model or zero-sized bounds skip drawing; the result is true in every case.
        if (model != null && bounds.width > 0 && bounds.height > 0) {
            Rendering rendering = model.getSettings().getRendering();
            rendering.paintParentBorder(g, parentNode, bounds, shape, model);
        }

        return true;
    }
}
