/*
 * Integer rectangle whose int fields shadow the double frame of RectangularShape. The getters
 * return the int fields, so every inherited method that reads the getters uses them, and the
 * inherited double fields stay zero.
 */
package com.daltevex.igraphics;

/**
 * A rectangle with integer coordinates, such as a clip area in pixels.
 */
public class Rectangle extends Rectangle2D {
    public int x;
    public int y;
    public int width;
    public int height;

    public Rectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    @Override
    public double getWidth() {
        return width;
    }

    @Override
    public double getHeight() {
        return height;
    }
}
