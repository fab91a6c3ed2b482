/*
 * Counts how many values are finite, skipping NaN and both infinities, and returns the count as a
 * Double; for {1.0, NaN, Infinity, 2.5} it returns 2.0, and an empty array gives 0.0.
 */
package com.daltevex.treemap;

/**
 * Count aggregation of the finite values, returned as a
 * {@link java.lang.Double}
 */
class CountAggregation implements Aggregation {

    @Override
    public Double aggregate(double[] values) {
        int count = 0;
        for (double value : values) {
            if (!Double.isInfinite(value) && !Double.isNaN(value)) {
                count++;
            }
        }
        return (double) count;
    }

    @Override
    public boolean requestSizeWeightValues() {
        return false;
    }

    @Override
    public String toString() {
        return "Count";
    }
}
