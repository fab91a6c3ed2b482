package com.daltevex.molap.subset;

/**
 * A given number of bins one standard deviation wide, centred on the mean; the outer bins hold
 * the tails down to the minimum and up to the maximum.
 */
public class FixedSigmaDistributionStrategy extends DistributionDimension.DistributionStrategy {

    public FixedSigmaDistributionStrategy(int binCount, double min, double mean, double stdDev, double max) {
        super(mean - binCount * stdDev / 2, stdDev, binCount, min, max);
    }
}
