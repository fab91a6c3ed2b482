/*
 * A mutable coordinate pair whose operations change it in place and return nothing, so a caller
 * that must keep a value copies it first with the copy constructor or set.
 */
package com.daltevex.treemap.tagcloud;

/**
 * A pair of coordinates with the arithmetic the layout of words needs.
 */
public class Tuple2d {
    public double x;
    public double y;

    public Tuple2d() {
    }

    public Tuple2d(Tuple2d tuple) {
        set(tuple);
    }

    public void set(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void set(Tuple2d tuple) {
        set(tuple.x, tuple.y);
    }

    public void add(Tuple2d tuple) {
        x += tuple.x;
        y += tuple.y;
    }

    public void sub(Tuple2d tuple) {
        x -= tuple.x;
        y -= tuple.y;
    }

    public void scale(double factor) {
        x *= factor;
        y *= factor;
    }
}
