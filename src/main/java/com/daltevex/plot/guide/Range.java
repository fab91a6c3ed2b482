/*
 * Holds an immutable pair of axis bounds; the length is upper minus lower, so it is negative when
 * the bounds are given in reverse order.
 */
package com.daltevex.plot.guide;

/**
 * A closed range of values shown by an axis.
 */
public final class Range {
    private final double lower;
    private final double upper;

    public Range(double lower, double upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public double getLowerBound() {
        return lower;
    }

    public double getUpperBound() {
        return upper;
    }

    public double getLength() {
        return upper - lower;
    }

    /**
     * Both ends count as inside; with reversed bounds, such as lower 5 and upper 1, no value is
     * contained.
     */
    public boolean contains(double value) {
        return value >= lower && value <= upper;
    }
}
