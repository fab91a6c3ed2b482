/*
 * Draws outlines around the leaf nodes that belong to the model's active highlighting or active
 * selection. isReady runs the pass only when at least one of the two is active, getChildNodes
 * supplies the nodes to visit, and canDrawNode and drawNode keep only leaves that are members of
 * an active set. Highlighted leaves get a line width of 2 in the probing color and selected leaves
 * a line width of 1 in the selection color. A leaf in both sets gets both outlines, the selection
 * outline drawn last.
 */
package com.daltevex.treemap;

import com.daltevex.treemap.crossplatform.TGraphics;
import com.daltevex.utils.Iterables;

import java.awt.Rectangle;
import java.awt.Shape;

class HighlightAndSelectionPainter<C, N, Row, Column, Color, Font> extends AbstractTreeMapRendering<C, N, Row, Column, Color, Font> {

    @Override
    public boolean isReady(TreeMapView<C, N, Row, Column, Color, Font> view) {
        final TreeMapModel model = view.getModel();
        return model.getHighlighting().isActive() || model.getSelection().isActive();
    }

    @Override
    public Iterable<N> getChildNodes(TreeMapView<C, N, Row, Column, Color, Font> view, N treeMapNode, int maxRenderingDepth) {
        final TreeMapModel model = view.getModel();
        // The node argument is ignored: the nodes come from the highlighting and selection
        // themselves, read as iterables and joined, so a node in both appears twice in the
        // sequence.
        return Iterables.concatenate(new Iterable[]{model.getHighlighting(), model.getSelection()});
    }

    @Override
    public int getMaxDepth(TreeMapModel<N, Row, Column, Color, Font> treeMapModel) {
        // A depth of 1 matches the flat node list from getChildNodes rather than a descent into
        // the tree.
        return 1;
    }

    @Override
    public boolean canDrawNode(TreeMapView<C, N, Row, Column, Color, Font> view, N node) {
        final TreeMapModel model = view.getModel();
        return model.hasNoChildren(node) && ((model.getHighlighting().isActive() && model.getHighlighting().isSelected(node)) || (model.getSelection().isActive() && model.getSelection().isSelected(node)));
    }

    @Override
    public boolean drawNode(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int level, int depth, Rectangle bounds, Shape shape) {
        final TreeMapModel model = view.getModel();
        // Nodes with zero width or height are skipped. The outline follows the view's rendered
        // shape for the node, not the shape passed in.
        if (model.hasNoChildren(node) && bounds.width > 0 && bounds.height > 0) {
            if (model.getHighlighting().isActive() && model.getHighlighting().isSelected(node)) {
                // save and restore keep the stroke color and line width from leaking into later
                // drawing.
                g.save();
                g.setStroke(model.getSettings().getProbingColor());
                g.setLineWidth(2.0);
                (g).stroke(view.getRenderedShape(node));
                g.restore();
            }
            if (model.getSelection().isActive() && model.getSelection().isSelected(node)) {
                g.save();
                g.setStroke(model.getSettings().getSelectionColor());
                g.setLineWidth(1.0);
                (g).stroke(view.getRenderedShape(node));
                g.restore();
            }
        }

        // Returns true whether or not anything was drawn.
        return true;
    }

}
