/*
 * Maps a value to 10 raised to it, so 2 gives 100 and -1 gives 0.1.
 */
package com.daltevex.treemap;

/**
 * Exponential base 10 scaling.
 */
class Pow10Scale implements Scale {

    @Override
    public double transform(double value, double min, double max) {
        return Math.pow(10, value);
    }

    @Override
    public String toString() {
        return "Exp10";
    }
}
