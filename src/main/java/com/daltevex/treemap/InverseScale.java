/*
 * Maps a value to its reciprocal, so 4 gives 0.25 and 0 gives infinity.
 */
package com.daltevex.treemap;

/**
 * 1/x.
 */
class InverseScale implements Scale {

    @Override
    public double transform(double value, double min, double max) {
        return 1 / value;
    }

    @Override
    public String toString() {
        return "Inverse";
    }

}
