/*
 * Holds four fixed pixel gaps around a rectangle, which axis code adds to measured label widths
 * and heights.
 */
package com.daltevex.plot.guide;

/**
 * Space around a rectangle, in pixels.
 */
public final class RectangleInsets {
    private final double top;
    private final double left;
    private final double bottom;
    private final double right;

    /**
     * Arguments run top, left, bottom, right, so swapping the second and third silently changes
     * the layout.
     */
    public RectangleInsets(double top, double left, double bottom, double right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    public double getTop() {
        return top;
    }

    public double getLeft() {
        return left;
    }

    public double getBottom() {
        return bottom;
    }

    public double getRight() {
        return right;
    }
}
