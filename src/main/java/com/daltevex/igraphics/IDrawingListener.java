package com.daltevex.igraphics;

/**
 * Told when a drawing has changed and must be drawn again.
 */
public interface IDrawingListener {
    void iDrawingChanged();
}
