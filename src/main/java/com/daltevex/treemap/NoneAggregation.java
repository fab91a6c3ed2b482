/*
 * Aggregation that yields no value: aggregate returns null and requests no size-weight values.
 */
package com.daltevex.treemap;

/**
 * No aggregation
 */
class NoneAggregation implements Aggregation {
    public Double aggregate(double[] values) {
        return null;
    }

    public boolean requestSizeWeightValues() {
        return false;
    }

    public String toString() {
        return "None";
    }
}
