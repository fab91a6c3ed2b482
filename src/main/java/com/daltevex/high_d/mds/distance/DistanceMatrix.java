/*
 * Presents the pairwise distances between rows of a wrapped matrix as a square matrix keyed by
 * those rows on both axes; nothing is stored, and each cell is computed on request by passing the
 * two row vectors to the distance strategy.
 */
package com.daltevex.high_d.mds.distance;

import com.daltevex.molap.dataframe.matrix.AbstractMatrix;
import com.daltevex.molap.dataframe.matrix.Matrix;
import com.daltevex.molap.index.UniqueIndex;

public class DistanceMatrix<R, C> extends AbstractMatrix<R, R> {
    private final Matrix<R, C> matrix;
    private final DistanceStrategy<C> distanceStrategy;

    public DistanceMatrix(Matrix<R, C> matrix, DistanceStrategy<C> distanceStrategy) {
        this.matrix = matrix;
        this.distanceStrategy = distanceStrategy;
    }

    @Override
    public double getDouble(R row, R column) {
        // Keys are compared by reference, so asking for the diagonal throws instead of yielding
        // zero.
        if (row == column) {
            throw new IllegalStateException("Comparison to oneself! " + row + ", " + column);
        }

        return distanceStrategy.getDistance(matrix.getRowVector(row), matrix.getRowVector(column));
    }

    @Override
    public UniqueIndex<R> getRowIndex() {
        return matrix.getRowIndex();
    }

    public UniqueIndex<R> getColumnIndex() {
        return matrix.getRowIndex();
    }
}
