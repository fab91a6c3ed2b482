/*
 * Ellipse shape whose hit tests and path come from a java.awt.geom.Ellipse2D.Double built from the
 * current frame on each call.
 */
package com.daltevex.igraphics;

/**
 * An ellipse given by its bounding rectangle.
 */
public abstract class Ellipse2D extends RectangularShape {

    @Override
    protected java.awt.Shape toAwt() {
        return new java.awt.geom.Ellipse2D.Double(getX(), getY(), getWidth(), getHeight());
    }

    public static class Double extends Ellipse2D {
        public Double(double x, double y, double w, double h) {
            this.x = x;
            this.y = y;
            this.width = w;
            this.height = h;
        }
    }
}
