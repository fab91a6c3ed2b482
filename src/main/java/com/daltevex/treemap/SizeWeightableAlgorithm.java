package com.daltevex.treemap;

/**
 * Aggregation by the mean of the finite values; null when there is none. When
 * {@link #requestSizeWeightValues()} is true, the model passes each value times its node's share
 * of the total size times the count, so the mean becomes the size-weighted mean.
 */
class SizeWeightableAlgorithm implements Aggregation {

    @Override
    public Double aggregate(double[] values) {
        double sum = 0;
        int count = 0;
        for (double value : values) {
            if (!Double.isNaN(value) && !Double.isInfinite(value)) {
                sum += value;
                count++;
            }
        }
        return count > 0 ? sum / count : null;
    }

    @Override
    public boolean requestSizeWeightValues() {
        return false;
    }

    @Override
    public String toString() {
        return "Average";
    }
}
