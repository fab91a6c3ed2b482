package com.daltevex.coloring;

/**
 * Told when elements get or lose a colour.
 */
public interface ColoringListener<E> {
    void coloringChanged(ColoringEvent<E> event);
}
