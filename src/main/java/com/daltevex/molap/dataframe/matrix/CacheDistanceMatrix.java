package com.daltevex.molap.dataframe.matrix;

import com.daltevex.molap.index.UniqueIndex;

/**
 * Copy of a symmetric distance matrix, read once at construction. Only the pairs above the
 * diagonal are read and kept (as floats); the diagonal is 0.
 */
public class CacheDistanceMatrix<R> extends AbstractMatrix<R, R> {
    private final UniqueIndex<R> index;
    private final float[] distances;

    public CacheDistanceMatrix(Matrix<R, R> matrix) {
        index = matrix.getRowIndex();
        final int n = matrix.getRowCount();
        distances = new float[(int) ((long) n * (n - 1) / 2)];
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                distances[offset(i, j)] = (float) matrix.getDouble(i, j);
            }
        }
    }

    /**
     * Position of the pair i < j: the rows above i hold n-1, n-2, ... pairs.
     */
    private int offset(int i, int j) {
        final int n = index.getSize();
        return (int) ((long) i * (2L * n - i - 1) / 2) + j - i - 1;
    }

    @Override
    public UniqueIndex<R> getRowIndex() {
        return index;
    }

    @Override
    public UniqueIndex<R> getColumnIndex() {
        return index;
    }

    @Override
    public double getDouble(int row, int column) {
        if (row == column) {
            return 0;
        }
        return row < column ? distances[offset(row, column)] : distances[offset(column, row)];
    }

    @Override
    public double getDouble(R row, R column) {
        return getDouble(getRowAddress(row), getColumnAddress(column));
    }
}
