/*
 * Draws highlight marks on nodes with children taken from the model's highlighting, delegating the
 * painting to paintParentHighlight of the Rendering in the model settings. It is ready only while
 * the highlighting is active, and then walks the highlighting itself as its node list.
 */
package com.daltevex.treemap;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Rendering algorithm for hierarchical nodes.
 */
class ParentHighlightRendering<C, N, Row, Column, Color, Font> extends AbstractTreeMapRendering<C, N, Row, Column, Color, Font> {

    public ParentHighlightRendering() {
    }

    @Override
    public boolean isReady(TreeMapView<C, N, Row, Column, Color, Font> treeMapView) {
        return treeMapView.getModel().getHighlighting().isActive();
    }

    @Override
    public Iterable<N> getChildNodes(TreeMapView<C, N, Row, Column, Color, Font> treeMapView, N parentNode, int depth) {
        TreeMapModel<N, Row, Column, Color, Font> model = treeMapView.getModel();
        // The highlighting object serves as the node list, so the same nodes come back for every
        // parent and depth.
        return model.getHighlighting();
    }

    @Override
    public boolean canDrawNode(TreeMapView<C, N, Row, Column, Color, Font> treeMapView, N node) {
        TreeMapModel<N, Row, Column, Color, Font> model = treeMapView.getModel();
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
        // A null model or empty bounds skip painting; true is returned either way.
        if (model != null && bounds.width > 0 && bounds.height > 0) {
            Rendering rendering = model.getSettings().getRendering();
            rendering.paintParentHighlight(g, treeMapView, parentNode, depth, bounds, shape);
        }

        return true;
    }
}
