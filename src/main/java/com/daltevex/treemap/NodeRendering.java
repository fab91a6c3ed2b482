/*
 * Draws the leaf nodes of the treemap by delegating to the Rendering in the model settings. It
 * accepts only nodes without children and takes their order and the pass count from that
 * Rendering. drawNode paints the node, then its background and labels when details are on and the
 * cell is large enough, and finally its border.
 */
package com.daltevex.treemap;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Rendering algorithm for leaf nodes of the hierarchy.
 */
class NodeRendering<C, N, Row, Column, Color, Font> extends AbstractTreeMapRendering<C, N, Row, Column, Color, Font> {

    /**
     * When false, backgrounds and labels are never drawn, only the node and its border.
     */
    private final boolean showDetails;

    public NodeRendering(boolean showDetails) {
        this.showDetails = showDetails;
    }

    @Override
    public boolean isReady(TreeMapView<C, N, Row, Column, Color, Font> treeMapView) {
        return true;
    }

    @Override
    public Iterable<N> getChildNodes(TreeMapView<C, N, Row, Column, Color, Font> treeMapView, N parentNode, int depth) {
        TreeMapModel<N, Row, Column, Color, Font> model = treeMapView.getModel();
        TreeMapSettings settings = model.getSettings();

        Rendering rendering = settings.getRendering();
        return rendering.getOrder(treeMapView, parentNode, depth);
    }

    @Override
    public boolean canDrawNode(TreeMapView<C, N, Row, Column, Color, Font> treeMapView, N node) {
        TreeMapModel<N, Row, Column, Color, Font> model = treeMapView.getModel();
        return model.hasNoChildren(node);
    }

    @Override
    public int getMaxDepth(TreeMapModel<N, Row, Column, Color, Font> model) {
        TreeMapSettings settings = model.getSettings();
        Rendering rendering = settings.getRendering();
        return rendering.getPasses(model);
    }

    @Override
    public boolean drawNode(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> treeMapView, N parentNode, int depth, int pass, Rectangle bounds, Shape shape) {
        boolean result = true;

        TreeMapModel<N, Row, Column, Color, Font> model = treeMapView.getModel();
        // A missing model or an empty cell draws nothing and returns true.
        if (model != null && bounds.width > 0 && bounds.height > 0) {
            TreeMapSettings settings = model.getSettings();
            Rendering rendering = settings.getRendering();

            result = rendering.paintNode(g, treeMapView, parentNode, depth, bounds, shape);
            // Details need more than four pixels each way, so a 5 by 5 cell gets them and a 4 by
            // 10 cell does not.
            if (
                    showDetails &&
                            bounds.width > 4 && bounds.height > 4
                    ) {
                if (settings.getBackgroundTreeMapField() != null &&
                        settings.getBackgroundTreeMapField().isValid()) {
                    rendering.paintBackground(g, treeMapView, parentNode, depth, pass, bounds, shape);
                }

                if (settings.getLabelTreeMapFields() != null && settings.getLabelTreeMapFields().length > 0) {
                    rendering.paintLabel(g, treeMapView, parentNode, depth, pass, bounds, shape);
                }
            }

            // The border is painted last, over the fill and any details, whether or not details
            // were drawn.
            rendering.paintBorder(g, treeMapView, parentNode, depth, bounds, shape);
        }

        return result;
    }
}
