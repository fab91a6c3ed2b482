package com.daltevex.coloring;

import com.daltevex.igraphics.CPColor;

/**
 * Colours that the user gave to single elements, such as rows, by hand.
 *
 * @param <Color> the toolkit's colour type
 * @param <E>     the type of the elements
 */
public interface Coloring<Color, E> {
    boolean isColored(E element);

    /**
     * The element's colour, or null when it has none.
     */
    CPColor<Color> getColor(E element);

    void addColoringListener(ColoringListener<E> listener);

    void removeColoringListener(ColoringListener<E> listener);
}
