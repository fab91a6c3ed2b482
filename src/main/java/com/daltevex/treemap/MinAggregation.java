package com.daltevex.treemap;

/**
 * Aggregation by min of the items.
 */
class MinAggregation implements Aggregation {
    public MinAggregation() {
    }

    /**
     * Infinite and NaN values are skipped; an empty array or one with no finite value yields
     * Double.MAX_VALUE.
     */
    public Double aggregate(double[] v) {
        double min = Double.MAX_VALUE;
        for (double aV1 : v) {
            if (!Double.isInfinite(aV1) && !Double.isNaN(aV1)) {
                if (aV1 < min) {
                    min = aV1;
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
