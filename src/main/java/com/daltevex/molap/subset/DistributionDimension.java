package com.daltevex.molap.subset;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Binning dimension over the numbers of a column, binned by a {@link DistributionStrategy}: the
 * bins are the strategy's bin positions 0, 1, ... (Integers), every one of them listed even when
 * empty. A row without a number is not binned.
 */
public class DistributionDimension<R, V, B> extends SingleBinningDimension<R, B> {

    /**
     * Equal-width bins: bin i runs from start + i * width up to the next, except that the first
     * bin reaches down to the minimum and the last up to the maximum of the data, which hold the
     * values outside the bins. A value on an edge between two bins goes into the upper one. When
     * the bins cannot be laid out (no width, as with a single value, or no data), everything goes
     * into one bin that spans the data.
     */
    public abstract static class DistributionStrategy {
        private final double start;
        private final double width;
        private final int count;
        private final double low;
        private final double high;

        protected DistributionStrategy(double start, double width, int count, double min, double max) {
            final boolean valid = count >= 1 && width > 0 && !Double.isInfinite(width) && !Double.isNaN(start) && !Double.isInfinite(start);
            this.count = valid ? count : 1;
            this.width = valid ? width : 0;
            if (valid) {
                this.start = start;
                this.low = min < start ? min : start;
                this.high = max > start + count * width ? max : start + count * width;
            } else {
                final boolean data = min <= max && !Double.isInfinite(max - min);
                this.start = data ? min : 0;
                this.low = this.start;
                this.high = data ? max : 0;
            }
        }

        public boolean isBinnable(Number value) {
            return value != null && !Double.isNaN(value.doubleValue());
        }

        /**
         * The position of the value's bin; asked only for binnable values.
         */
        public Integer valueToBin(Number value) {
            if (width == 0) {
                return 0;
            }
            final double position = Math.floor((value.doubleValue() - start) / width + 1e-9);
            return (int) Math.max(0, Math.min(count - 1, position));
        }

        public int getBinCount() {
            return count;
        }

        public double getBinStartValue(int bin) {
            return bin == 0 ? low : start + bin * width;
        }

        public double getBinEndValue(int bin) {
            return bin == count - 1 ? high : start + (bin + 1) * width;
        }
    }

    private final DistributionStrategy distributionStrategy;

    @SuppressWarnings("unchecked")
    <C> DistributionDimension(final SubsetDataFrame<R, C, V> subsetDataFrame, final C column, final DistributionStrategy distributionStrategy) {
        super(subsetDataFrame, subsetDataFrame.getUnfilteredDataFrame().getColumnName(column), new SingleBinningStrategy<R, B>() {
            @Override
            public boolean isBinnable(R row) {
                final Object value = subsetDataFrame.getUnfilteredDataFrame().getValueAt(row, column);
                return value instanceof Number && distributionStrategy.isBinnable((Number) value);
            }

            @Override
            public B rowToBin(R row) {
                return (B) distributionStrategy.valueToBin((Number) subsetDataFrame.getUnfilteredDataFrame().getValueAt(row, column));
            }
        });
        this.distributionStrategy = distributionStrategy;
    }

    /**
     * Every bin of the strategy, in order.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected List<B> sortBins(Set<B> bins) {
        final List<B> all = new ArrayList<>(distributionStrategy.getBinCount());
        for (int bin = 0; bin < distributionStrategy.getBinCount(); bin++) {
            all.add((B) (Integer) bin);
        }
        return all;
    }

    public double getBinStartValue(B bin) {
        return distributionStrategy.getBinStartValue((Integer) bin);
    }

    public double getBinEndValue(B bin) {
        return distributionStrategy.getBinEndValue((Integer) bin);
    }

    public double getMinValue() {
        return distributionStrategy.getBinStartValue(0);
    }

    public double getMaxValue() {
        return distributionStrategy.getBinEndValue(distributionStrategy.getBinCount() - 1);
    }
}
