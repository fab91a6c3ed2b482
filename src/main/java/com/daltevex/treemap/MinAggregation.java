/*
 * Returns the smallest finite value and skips infinities and NaN. With no finite value, including
 * an empty array, the result is Double.MAX_VALUE.
 */
package com.daltevex.treemap;

/**
 * Aggregation by min of the items.
 */
class MinAggregation implements Aggregation {
    public MinAggregation() {
    }

    public Double aggregate(double[] values) {
        double min = Double.MAX_VALUE;
        for (double value : values) {
            if (!Double.isInfinite(value) && !Double.isNaN(value)) {
                if (value < min) {
                    min = value;
                }
            }
        }
        return min;
    }

    public boolean requestSizeWeightValues() {
        return false;
    }

    public String toString() {
        return "Min";
    }


}
