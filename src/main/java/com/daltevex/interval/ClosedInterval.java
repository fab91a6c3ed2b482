package com.daltevex.interval;

import jsinterop.annotations.JsIgnore;
import jsinterop.annotations.JsType;

/**
 * Closed interval [0,1] = { x | 0 <= x <= 1 } is an interval that includes its endpoints [a,b] = { x | a <= x <= b }
 */
@JsType
public abstract class ClosedInterval extends AbstractMutableInterval {

    /**
     * Negative when the interval is inverted. For example, start 5 and end 2 give -3.
     */
    public double getExtent() {
        return getEnd() - getStart();
    }

    /**
     * Returns true if the value is inside the closed interval.
     *
     * @param value value to check
     * @return true if it's inside
     */
    @JsIgnore
    public boolean contains(double value) {
        // Both endpoints count. For an inverted interval no value meets both tests, so the result
        // is always false.
        return getStart() <= value && getEnd() >= value;
    }

    public boolean contains(double start, double end) {
        return contains(start) && contains(end);
    }

    @JsIgnore
    public boolean contains(Interval interval) {
        return contains(interval.getStart()) && contains(interval.getEnd());
    }

    public boolean overlaps(double start, double end) {
        return contains(start) || contains(end) || (start <= getStart() && getEnd() <= end && !isInverted());
    }

    @JsIgnore
    public boolean overlaps(Interval interval) {
        return overlaps(interval.getStart(), interval.getEnd());
    }

    public boolean isInverted() {
        return getEnd() < getStart();
    }

    /**
     * An exact comparison, so an extent of 1e-12 is not degenerate.
     */
    public boolean isDegenerate() {
        return getExtent() == 0.0;
    }
}
