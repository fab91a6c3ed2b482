package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;

import java.awt.Shape;

/**
 * A node of a treemap as the layout sees it.
 */
public interface TreeMapNode<N, Column, Color, Font> {

    N getParent();

    Iterable<N> getChildren();

    /**
     * The children that are parents themselves.
     */
    Iterable<N> getChildrenOfTypeParent();

    int getChildCount();

    boolean hasNoChildren();

    /**
     * The size the layout gives the node an area for.
     */
    double getSize();

    CPColor<Color> getColor();

    /**
     * The node's shape in world coordinates, or null when it is not laid out.
     */
    Shape getShape();

    /**
     * The part of the shape left to the children.
     */
    Shape getNestedShape();
}
