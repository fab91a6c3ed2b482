/*
 * Outlines leaves, or any node when group-by is on, if the node has non-empty bounds. A node
 * reported selected by the highlighting gets a 2-pixel outline in the probing color. A node in the
 * selection gets a 1-pixel outline in the selection color. Both outlines use the view's rendered
 * shape rather than the shape passed in.
 */
package com.daltevex.treeplot;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Rectangle;
import java.awt.Shape;

public class SelectionNodeRenderer<N, Row, Column, Component, Color, Font> implements NodeRenderer<N, Row, Column, Component, Color, Font> {

    @Override
    public void paintNode(TGraphics<Color, Font> g, TreePlotView<Component, N, Row, Column, Color, Font> view, N node, Rectangle bounds, Shape shape, boolean useGradientPaint) {
        final TreePlotModel model = view.getModel();
        if (model.isLeaf(node) || model.getSettings().getGroupBy()) {
            if (bounds != null && bounds.width > 0 && bounds.height > 0) {
                if (model.getHighlighting().isSelected(node)) {
                    g.save();
                    g.setStroke(view.getModel().getSettings().getProbingColor());
                    g.setLineWidth(2);
                    g.stroke(view.getRenderedShape(node));
                    g.restore();
                }
                // A node can be both highlighted and selected; the thinner selection outline is
                // then drawn last, on top of the highlight.
                if (model.getSelection().isSelected(node)) {
                    g.save();
                    g.setStroke(view.getModel().getSettings().getSelectionColor());
                    g.setLineWidth(1);
                    g.stroke(view.getRenderedShape(node));
                    g.restore();
                }
            }
        }
    }

}
