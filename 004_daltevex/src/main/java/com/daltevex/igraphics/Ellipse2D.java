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
        public double x;
        public double y;
        public double width;
        public double height;

        public Double(double x, double y, double w, double h) {
            this.x = x;
            this.y = y;
            this.width = w;
            this.height = h;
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
}
