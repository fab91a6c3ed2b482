package com.daltevex.slider;

import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * A Swing range slider as its controller sees it: the handles and the thumb between them, and the
 * conversion of pixels into values.
 */
public interface SliderView {
    void addMouseListener(MouseListener listener);

    void addMouseMotionListener(MouseMotionListener listener);

    /**
     * The handle of the current minimum; the same instance for the life of the view.
     */
    Rectangle getMinBounds();

    /**
     * The handle of the current maximum; the same instance for the life of the view.
     */
    Rectangle getMaxBounds();

    /**
     * The bar between the handles; the same instance for the life of the view.
     */
    Rectangle getThumbBounds();

    /**
     * 0 for horizontal, 1 for vertical.
     */
    int getOrientation();

    /**
     * The value offset from the scale minimum of a handle position: the x of the minimum handle
     * (horizontal) or the y of the maximum handle (vertical).
     */
    double toWorld(int position);
}
