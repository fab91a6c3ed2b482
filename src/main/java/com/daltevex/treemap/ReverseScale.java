/*
 * Mirrors a value against max and ignores min: value 3 with max 10 gives 7.
 */
package com.daltevex.treemap;

/**
 * Reverses these values.
 */
class ReverseScale implements Scale {
    public ReverseScale() {
    }

    public double transform(double value, double min, double max) {
        return max - value;
    }

    public String toString() {
        return "Max - x";
    }


}
