package com.daltevex.molap.dataframe;

import org.apache.commons.math3.stat.descriptive.SummaryStatistics;

/**
 * Computations over data frames.
 */
public final class DataFrameHelper {

    private DataFrameHelper() {
    }

    /**
     * Statistics of the numbers of a column; other values and NaN are skipped.
     */
    public static <R, C> ColumnStatistics getColumnStatistics(DataFrame<R, C, ?> dataFrame, C column) {
        final SummaryStatistics statistics = new SummaryStatistics();
        for (R row : dataFrame.rows()) {
            final Object value = dataFrame.getValueAt(row, column);
            if (value instanceof Number && !Double.isNaN(((Number) value).doubleValue())) {
                statistics.addValue(((Number) value).doubleValue());
            }
        }
        return new ColumnStatistics(statistics);
    }

    public static final class ColumnStatistics {
        private final SummaryStatistics statistics;

        ColumnStatistics(SummaryStatistics statistics) {
            this.statistics = statistics;
        }

        /**
         * Null when the column holds no number.
         */
        public Number getMin() {
            return statistics.getN() > 0 ? statistics.getMin() : null;
        }

        /**
         * Null when the column holds no number.
         */
        public Number getMax() {
            return statistics.getN() > 0 ? statistics.getMax() : null;
        }

        /**
         * NaN when the column holds no number.
         */
        public double getMean() {
            return statistics.getMean();
        }
    }
}
