package com.daltevex.interval;

/**
 * The open interval (0,1) is the set of all real numbers strictly greater than 0 and strictly less than 1. That is, (0,1) = { x | 0<
 * x < 1 }. For any real a and b, the open interval (a,b) is defined similarly.
 */
public class OpenInterval extends PropertyClosedInterval {

    public OpenInterval(double start, double extent) {
        super(start, extent);
    }

    /**
     * Endpoints are excluded, so (0,1) does not contain 0. The inherited contains and overlaps
     * methods call this one.
     */
    public boolean contains(double value) {
        return getStart() < value && getEnd() > value;
    }
}
