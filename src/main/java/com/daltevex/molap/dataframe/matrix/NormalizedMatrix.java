package com.daltevex.molap.dataframe.matrix;

import com.daltevex.molap.index.UniqueIndex;

/**
 * A matrix with each column scaled to 0..1 between its minimum and maximum; a column whose
 * numbers are all equal reads 0.
 */
public class NormalizedMatrix<R, C> extends AbstractMatrix<R, C> {
    private final Matrix<R, C> matrix;
    private final StatMatrix<C> statistics;

    public NormalizedMatrix(Matrix<R, C> matrix, StatMatrix<C> statistics) {
        this.matrix = matrix;
        this.statistics = statistics;
    }

    @Override
    public UniqueIndex<R> getRowIndex() {
        return matrix.getRowIndex();
    }

    @Override
    public UniqueIndex<C> getColumnIndex() {
        return matrix.getColumnIndex();
    }

    @Override
    public double getDouble(R row, C column) {
        final double min = statistics.getDouble(StatMatrix.Stat.Minimum, column);
        final double range = statistics.getDouble(StatMatrix.Stat.Maximum, column) - min;
        final double value = matrix.getDouble(row, column);
        return range > 0 ? (value - min) / range : value - min;
    }
}
