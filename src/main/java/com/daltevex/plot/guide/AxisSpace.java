package com.daltevex.plot.guide;

/**
 * The space reserved for axes at each edge of a plot area, in pixels.
 */
public final class AxisSpace {
    private final double[] space = new double[RectangleEdge.values().length];

    /**
     * Adds space at an edge.
     */
    public void add(double space, RectangleEdge edge) {
        this.space[edge.ordinal()] += space;
    }

    public double get(RectangleEdge edge) {
        return space[edge.ordinal()];
    }
}
