/*
 * Shrinks the rectangle of a non-root node inward by the padding on each side; roots and shapes
 * that are not Rectangle2D come back unchanged.
 */
package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Equal margin algorithm for nested node hierarchy.
 */
class FixedNesting<N, Row, Column, Color, Font> extends AbstractNesting<N, Row, Column, Color, Font> {

    @Override
    public Shape subtract(final TreeMapModel<N, Row, Column, Color, Font> treeMapModel, final Shape shape, N node, double padding) {
        if (treeMapModel.isRoot(node) || !(shape instanceof Rectangle2D)) {
            return shape;
        }

        final Rectangle2D r = (Rectangle2D) shape;
        // Width must exceed and height must reach 2 * padding + 1, else the shape is kept; with
        // padding 2, a 6 by 5 rectangle becomes 2 by 1.
        if (!(r.getWidth() > 2 * padding + 1 && r.getHeight() >= 2 * padding + 1)) {
            return shape;
        }

        return new Rectangle2D.Double(r.getX() + padding, r.getY() + padding, r.getWidth() - 2 * padding, r.getHeight() - 2 * padding);
    }

    @Override
    public String toString() {
        return "Fixed";
    }
}
