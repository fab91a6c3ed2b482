/*
 * Maps a value to ln(1 + value): 0 gives 0, -1 gives negative infinity, below -1 NaN.
 */
package com.daltevex.treemap;

/**
 * Logarithmic scaling ln (x + 1).
 */
class Log1pScale implements Scale {

    @Override
    public double transform(double value, double min, double max) {
        return Math.log1p(value);
    }

    @Override
    public String toString() {
        return "Ln(1+x)";
    }
}
