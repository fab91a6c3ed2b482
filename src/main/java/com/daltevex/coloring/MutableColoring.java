package com.daltevex.coloring;

import com.daltevex.igraphics.CPColor;

/**
 * A coloring whose colours can be given and taken back.
 */
public interface MutableColoring<Color, E> extends Coloring<Color, E> {
    /**
     * @param color the element's colour, or null to take its colour away
     */
    void setColor(E element, CPColor<Color> color);
}
