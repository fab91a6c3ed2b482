package com.daltevex.molap.dataframe.matrix;

import com.daltevex.molap.index.UniqueIndex;

/**
 * A distance matrix rescaled for a layout: the largest distance becomes {@code scale}, and every
 * distance is lifted so that none falls below {@code minimum * scale}, keeping identical rows
 * apart. A distance d reads scale * (minimum + (1 - minimum) * d / largest). The largest distance
 * is found on first read, over the pairs above the diagonal.
 */
public class CalibratedDistanceMatrix<R> extends AbstractMatrix<R, R> {
    private final Matrix<R, R> matrix;
    private final double minimum;
    private final double scale;
    private double largest = Double.NaN;

    public CalibratedDistanceMatrix(Matrix<R, R> matrix, double minimum, double scale) {
        this.matrix = matrix;
        this.minimum = minimum;
        this.scale = scale;
    }

    @Override
    public UniqueIndex<R> getRowIndex() {
        return matrix.getRowIndex();
    }

    @Override
    public UniqueIndex<R> getColumnIndex() {
        return matrix.getColumnIndex();
    }

    @Override
    public double getDouble(R row, R column) {
        if (Double.isNaN(largest)) {
            double max = 0;
            for (int i = 0; i < matrix.getRowCount(); i++) {
                for (int j = i + 1; j < matrix.getColumnCount(); j++) {
                    final double d = matrix.getDouble(i, j);
                    if (d > max) {
                        max = d;
                    }
                }
            }
            largest = max;
        }
        final double d = matrix.getDouble(row, column);
        return scale * (minimum + (1 - minimum) * (largest > 0 ? d / largest : 0));
    }
}
