package com.daltevex.igraphics;

/**
 * A point on the screen. The point itself has integer coordinates, like a mouse position;
 * {@link Point.Double} keeps exact coordinates and holds them rounded in {@link #x} and
 * {@link #y}.
 */
public class Point extends Point2D {
    public int x;
    public int y;

    public Point(int x, int y) {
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

    /**
     * A point with integer coordinates.
     */
    public static class Integer extends Point {
        public Integer(int x, int y) {
            super(x, y);
        }
    }

    /**
     * A point with double coordinates.
     */
    public static class Double extends Point {
        private final double dx;
        private final double dy;

        public Double(double x, double y) {
            super((int) Math.round(x), (int) Math.round(y));
            this.dx = x;
            this.dy = y;
        }

        @Override
        public double getX() {
            return dx;
        }

        @Override
        public double getY() {
            return dy;
        }
    }
}
