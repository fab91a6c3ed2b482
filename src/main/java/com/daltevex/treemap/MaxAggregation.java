/*
 * Returns the largest finite value and skips infinities and NaN. With no finite value, including
 * an empty array, the result is -Double.MAX_VALUE.
 */
package com.daltevex.treemap;

/**
 * Aggregation by max of the items.
 */
class MaxAggregation implements Aggregation {
    public MaxAggregation() {
    }

    public Double aggregate(double[] values) {
        double max = -Double.MAX_VALUE;
        for (double value : values) {
            if (!Double.isInfinite(value) && !Double.isNaN(value)) {
                if (value > max) {
                    max = value;
                }
            }
        }
        return max;
    }

    public boolean requestSizeWeightValues() {
        return false;
    }

    public String toString() {
        return "Max";
    }


}
