package com.daltevex.treemap;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Paints the headers of the parents over their content, through the labeling of each parent's
 * group-by field, when the layout algorithm supports parent labels; it passes over the parents as
 * {@link ParentRendering} does.
 */
class ContentRenderer<C, N, Row, Column, Color, Font> extends ParentRendering<C, N, Row, Column, Color, Font> {

    @Override
    public boolean canDrawNode(TreeMapView<C, N, Row, Column, Color, Font> view, N node) {
        TreeMapModel<N, Row, Column, Color, Font> model = view.getModel();
        return !model.hasNoChildren(node) && !model.getFilter().isFiltered(node) && !model.getSearch().isFiltered(node);
    }

    @Override
    public boolean drawNode(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int depth, int passes, Rectangle bounds, Shape shape) {
        TreeMapModel<N, Row, Column, Color, Font> model = view.getModel();
        N parent = model.getParent(node);
        Algorithm algorithm = model.getSettings().getFieldSettings(parent != null ? model.getGroupByField(parent) : null).getAlgorithm();
        if (bounds.width > 0 && bounds.height > 0 && algorithm.isRenderingParentLabelSupported()) {
            g.save();
            g.clip(shape);
            model.getSettings().getFieldSettings(model.getGroupByField(node)).getLabeling().paintParent(g, bounds, node, view, 0, 1);
            g.restore();
        }
        return true;
    }
}
