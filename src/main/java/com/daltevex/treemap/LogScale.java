/*
 * Maps a value to its natural log: 1 gives 0, 0 negative infinity, negatives NaN.
 */
package com.daltevex.treemap;

/**
 * Logarithmic scaling.
 */
class LogScale implements Scale {

    @Override
    public double transform(double value, double min, double max) {
        return Math.log(value);
    }

    @Override
    public String toString() {
        return "Log";
    }
}
