package com.daltevex.molap.subset;

import org.apache.commons.math3.stat.descriptive.rank.Percentile;

/**
 * Bins chosen from the data: equal bins from the minimum to the maximum, as many as the
 * Freedman-Diaconis width (2 IQR / n^(1/3)) gives, or, when the quartiles coincide, as Sturges'
 * rule (log2 n + 1) gives; never more bins than values.
 */
public class GenedataDistributionStrategy extends FixedDistributionStrategy {

    /**
     * @param values sorted ascending; the first count of them are the data
     */
    public GenedataDistributionStrategy(Number[] values, int count) {
        this(toDoubles(values, count));
    }

    private GenedataDistributionStrategy(double[] data) {
        super(binCount(data), data.length > 0 ? data[0] : Double.NaN, data.length > 0 ? data[data.length - 1] : Double.NaN);
    }

    private static double[] toDoubles(Number[] values, int count) {
        final double[] data = new double[count];
        for (int i = 0; i < count; i++) {
            data[i] = values[i].doubleValue();
        }
        return data;
    }

    private static int binCount(double[] data) {
        final double range = data.length > 0 ? data[data.length - 1] - data[0] : Double.NaN;
        if (!(range > 0)) {
            return 1;
        }
        final Percentile percentile = new Percentile();
        percentile.setData(data);
        final double iqr = percentile.evaluate(75) - percentile.evaluate(25);
        final double bins = iqr > 0
                ? Math.ceil(range / (2 * iqr / Math.cbrt(data.length)))
                : Math.ceil(Math.log(data.length) / Math.log(2)) + 1;
        return (int) Math.max(1, Math.min(data.length, bins));
    }
}
