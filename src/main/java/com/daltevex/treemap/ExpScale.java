/*
 * Maps a value to e raised to it, so 0 gives 1 and 1 about 2.718.
 */
package com.daltevex.treemap;

/**
 * Exponential scaling.
 */
class ExpScale implements Scale {

    @Override
    public double transform(double value, double min, double max) {
        return Math.exp(value);
    }

    @Override
    public String toString() {
        return "Exp";
    }
}
