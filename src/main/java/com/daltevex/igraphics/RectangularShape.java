package com.daltevex.igraphics;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

/**
 * Base of the shapes whose geometry is given by a bounding frame (x, y, width, height).
 */
public abstract class RectangularShape implements Shape {
    /**
     * The frame of the shapes in double precision; {@link Rectangle} keeps its own in integers.
     */
    public double x;
    public double y;
    public double width;
    public double height;

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public double getMinX() {
        return getX();
    }

    public double getMinY() {
        return getY();
    }

    public double getMaxX() {
        return getX() + getWidth();
    }

    public double getMaxY() {
        return getY() + getHeight();
    }

    @Override
    public Rectangle2D getBounds2D() {
        return new Rectangle2D.Double(getX(), getY(), getWidth(), getHeight());
    }

    /**
     * The same shape as a java.awt.geom shape, which does the curve geometry.
     */
    protected abstract java.awt.Shape toAwt();

    @Override
    public boolean contains(double x, double y) {
        return toAwt().contains(x, y);
    }

    @Override
    public boolean intersects(double x, double y, double w, double h) {
        return toAwt().intersects(x, y, w, h);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at) {
        return toAwt().getPathIterator(at);
    }
}
