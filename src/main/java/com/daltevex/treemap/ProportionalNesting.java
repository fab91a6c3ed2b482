package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Margin algorithm for nested nodes: the margin is a share of the smaller side, the nesting amount
 * in percent, so small parents get small margins.
 */
class ProportionalNesting<N, Row, Column, Color, Font> extends AbstractNesting<N, Row, Column, Color, Font> {

    @Override
    public Shape subtract(TreeMapModel<N, Row, Column, Color, Font> model, Shape shape, N node, double percent) {
        if (model.isRoot(node) || !(shape instanceof Rectangle2D)) {
            return shape;
        }
        Rectangle2D r = (Rectangle2D) shape;
        double padding = Math.min(r.getWidth(), r.getHeight()) * percent / 100;
        return new Rectangle2D.Double(r.getX() + padding, r.getY() + padding, r.getWidth() - 2 * padding, r.getHeight() - 2 * padding);
    }

    @Override
    public String toString() {
        return "Proportional";
    }
}
