package com.daltevex.molap.subset;

/**
 * Bins aligned on the mean whose width is the standard deviation times a power of two, chosen so
 * that about the wished number of bins covers the minimum to the maximum. For example a range of
 * 10 with a standard deviation of 2 and 10 wished bins gives bins 1 wide.
 */
public class AutoSigmaDistributionStrategy extends DistributionDimension.DistributionStrategy {

    public AutoSigmaDistributionStrategy(int binCount, double min, double mean, double stdDev, double max) {
        this(stdDev * Math.pow(2, Math.round(Math.log((max - min) / (binCount * stdDev)) / Math.log(2))), min, mean, max);
    }

    private AutoSigmaDistributionStrategy(double width, double min, double mean, double max) {
        super(mean - Math.ceil((mean - min) / width) * width, width,
                (int) (Math.ceil((mean - min) / width) + Math.ceil((max - mean) / width)), min, max);
    }
}
