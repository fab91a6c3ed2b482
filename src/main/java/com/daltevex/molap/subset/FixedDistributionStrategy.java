package com.daltevex.molap.subset;

/**
 * A given number of equal bins from the minimum to the maximum.
 */
public class FixedDistributionStrategy extends DistributionDimension.DistributionStrategy {

    public FixedDistributionStrategy(int binCount, double min, double max) {
        super(min, (max - min) / binCount, binCount, min, max);
    }
}
