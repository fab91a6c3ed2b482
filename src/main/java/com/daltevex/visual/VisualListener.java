package com.daltevex.visual;

/**
 * Told when the rows of a visual layer, or the way they look, may have changed.
 */
public interface VisualListener {
    void visualChanged();
}
