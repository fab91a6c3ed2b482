/*
 * Toolkit-neutral point whose equality compares the coordinates exactly, for any subclass. Its
 * hash combines both coordinates, so equal points hash alike; Double is the plain mutable holder.
 */
package com.daltevex.igraphics;

/**
 * A location in a two-dimensional coordinate space, independent of any UI toolkit.
 */
public abstract class Point2D {

    public abstract double getX();

    public abstract double getY();

    /**
     * Euclidean distance through Math.hypot, which avoids overflow in the squares; for example,
     * (0, 0) to (3, 4) gives 5.
     */
    public static double distance(double x1, double y1, double x2, double y2) {
        return Math.hypot(x1 - x2, y1 - y2);
    }

    @Override
    public boolean equals(Object o) {
        // Accepts any Point2D subclass, so Point(1, 2) equals Point2D.Double(1.0, 2.0).
        if (!(o instanceof Point2D)) {
            return false;
        }
        Point2D p = (Point2D) o;
        return getX() == p.getX() && getY() == p.getY();
    }

    @Override
    public int hashCode() {
        return 31 * java.lang.Double.hashCode(getX()) + java.lang.Double.hashCode(getY());
    }

    /**
     * A point with double coordinates.
     */
    public static class Double extends Point2D {
        public double x;
        public double y;

        public Double(double x, double y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public double getX() {
            return x;
        }

        @Override
        public double getY() {
            return y;
        }
    }
}
