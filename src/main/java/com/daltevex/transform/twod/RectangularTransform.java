package com.daltevex.transform.twod;

import java.awt.geom.Rectangle2D;

/**
 * A transform without rotation or shear, so it maps rectangles onto rectangles.
 */
public class RectangularTransform {
    private double translateX;
    private double translateY;

    /**
     * Adds a shift to the transform.
     */
    public void translate(double dx, double dy) {
        translateX += dx;
        translateY += dy;
    }

    /**
     * Returns a new rectangle, the given one moved by the transform.
     */
    public Rectangle2D transform(Rectangle2D rectangle) {
        return new Rectangle2D.Double(rectangle.getX() + translateX, rectangle.getY() + translateY, rectangle.getWidth(), rectangle.getHeight());
    }
}
