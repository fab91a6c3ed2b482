package com.daltevex.igraphics;

/**
 * A drawing made through a canvas-style {@link GraphicsContext2D}.
 */
public interface GraphicsContextDrawing {
    void draw(GraphicsContext2D gc, double width, double height);
}
