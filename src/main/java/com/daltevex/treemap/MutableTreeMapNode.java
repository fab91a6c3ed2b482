/*
 * Extends the tree map node with setters for size, color, outer shape and nested shape, which
 * layout code such as the split algorithm uses.
 */
package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;

import java.awt.Shape;

public interface MutableTreeMapNode<N extends MutableTreeMapNode<N, Column, Color, Font>, Column, Color, Font> extends TreeMapNode<N, Column, Color, Font> {
    void setSize(double size);

    /**
     * Sets the color of this node.
     */
    void setColor(CPColor<Color> color);

    void setShape(Shape shape);

    void setNestedShape(Shape shape);
}
