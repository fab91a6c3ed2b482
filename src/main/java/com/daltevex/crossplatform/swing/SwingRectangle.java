/*
 * Wraps a java.awt.Rectangle with integer position and size behind the cross-platform rectangle
 * interface, returning its coordinates as doubles.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPRectangle;

import java.awt.Rectangle;

public class SwingRectangle implements CPRectangle<Rectangle> {
    private final Rectangle nativeRectangle;

    public SwingRectangle(int x, int y, int width, int height) {
        this.nativeRectangle = new Rectangle(x, y, width, height);
    }

    @Override
    public double getX() {
        return nativeRectangle.getX();
    }

    @Override
    public double getY() {
        return nativeRectangle.getY();
    }

    @Override
    public double getWidth() {
        return nativeRectangle.getWidth();
    }

    @Override
    public double getHeight() {
        return nativeRectangle.getHeight();
    }

    @Override
    public boolean contains(double x, double y) {
        // Left and top edges are inside, right and bottom edges are not: for a rectangle at 0,0
        // sized 10 by 10, point 0,0 is contained while 10,5 is not.
        return nativeRectangle.contains(x, y);
    }

    @Override
    public Rectangle getNativeRectangle() {
        return nativeRectangle;
    }
}
