/*
 * Nesting option named "None" that returns each node's shape unchanged and ignores the model, node
 * and tolerance.
 */
package com.daltevex.treemap;

import java.awt.Shape;

class NoNesting<N, Row, Column, Color, Font> extends AbstractNesting<N, Row, Column, Color, Font> {

    @Override
    public Shape subtract(TreeMapModel<N, Row, Column, Color, Font> treeMapModel, Shape nodeShape, N treeMapNode, double tolerance) {
        return nodeShape;
    }

    @Override
    public String toString() {
        return "None";
    }
}
