package com.daltevex.igraphics;

/**
 * A rectangle given by its top-left corner, width and height.
 */
public abstract class Rectangle2D extends RectangularShape {

    /**
     * The same area with non-negative width and height, for a rectangle stretched left of or
     * above its anchor.
     */
    public Rectangle2D normalize() {
        double w = getWidth();
        double h = getHeight();
        return new Rectangle2D.Double(w < 0 ? getX() + w : getX(), h < 0 ? getY() + h : getY(), Math.abs(w), Math.abs(h));
    }

    @Override
    protected java.awt.Shape toAwt() {
        return new java.awt.geom.Rectangle2D.Double(getX(), getY(), getWidth(), getHeight());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Rectangle2D)) {
            return false;
        }
        Rectangle2D r = (Rectangle2D) o;
        return getX() == r.getX() && getY() == r.getY() && getWidth() == r.getWidth() && getHeight() == r.getHeight();
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(getX(), getY(), getWidth(), getHeight());
    }

    public static class Double extends Rectangle2D {
        public Double(double x, double y, double w, double h) {
            this.x = x;
            this.y = y;
            this.width = w;
            this.height = h;
        }
    }
}
