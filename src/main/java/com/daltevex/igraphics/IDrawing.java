package com.daltevex.igraphics;

/**
 * Something a canvas layer draws. The canvas asks it again whenever it reports a change.
 */
public interface IDrawing {

    /**
     * An inactive drawing is skipped by its layer.
     */
    boolean isActive();

    /**
     * @param g          where to draw
     * @param point      the position the drawing is asked about, or null for a plain paint
     * @param width      width of the layer
     * @param height     height of the layer
     * @param clipBounds the part of the layer that must be drawn
     */
    void draw(IGraphics g, Point2D point, double width, double height, Rectangle clipBounds);

    void addIDrawingListener(IDrawingListener listener);

    void removeIDrawingListener(IDrawingListener listener);
}
