package com.daltevex.treemap;

/**
 * Aggregation by max of the items.
 */
class MaxAggregation implements Aggregation {
    public MaxAggregation() {
    }

    /**
     * Infinite and NaN values are skipped; an empty array or one with no finite value yields
     * -Double.MAX_VALUE.
     */
    public Double aggregate(double[] v) {
        double max = -Double.MAX_VALUE;
        for (double aV1 : v) {
            if (!Double.isInfinite(aV1) && !Double.isNaN(aV1)) {
                if (aV1 > max) {
                    max = aV1;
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
