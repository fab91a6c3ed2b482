/*
 * Wraps a JavaFX Rectangle built once from position and size; the getters read its values back and
 * contains tests a point against them.
 */
package com.daltevex.crossplatform.javafx;

import com.daltevex.crossplatform.CPRectangle;

import javafx.scene.shape.Rectangle;

/**
 * A rectangle held as a JavaFX rectangle shape.
 */
public class JavaFXRectangle implements CPRectangle<Rectangle> {
    private final Rectangle nativeRectangle;

    public JavaFXRectangle(double x, double y, double width, double height) {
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

    /**
     * Half-open, as the Swing rectangle: for (0, 0, 10, 5), x = 9.9 is inside but x = 10 is not.
     */
    @Override
    public boolean contains(double x, double y) {
        // Reads through the getters, so it follows any change made to the shape returned by
        // getNativeRectangle.
        return x >= getX() && y >= getY() && x < getX() + getWidth() && y < getY() + getHeight();
    }

    @Override
    public Rectangle getNativeRectangle() {
        // Returns the held shape itself, so changes to it show in the getters and in contains.
        return nativeRectangle;
    }
}
