/*
 * Snapshots another matrix: the constructor reads each number once by position into a row-major
 * array, and afterwards reads by position or by key come from that array, so later changes to the
 * source's numbers are not seen. The source's row and column indexes are kept by reference to turn
 * keys into positions.
 */
package com.daltevex.molap.dataframe.matrix;

import com.daltevex.molap.index.UniqueIndex;

/**
 * Copy of the numbers of a matrix, read once at construction.
 */
public class CacheMatrix<R, C> extends AbstractMatrix<R, C> {
    private final UniqueIndex<R> rowIndex;
    private final UniqueIndex<C> columnIndex;
    private final double[][] values;

    public CacheMatrix(Matrix<R, C> matrix) {
        rowIndex = matrix.getRowIndex();
        columnIndex = matrix.getColumnIndex();
        values = new double[matrix.getRowCount()][matrix.getColumnCount()];
        for (int row = 0; row < values.length; row++) {
            for (int column = 0; column < values[row].length; column++) {
                // Reading by position keeps the copy in the source's own row and column order.
                values[row][column] = matrix.getDouble(row, column);
            }
        }
    }

    @Override
    public UniqueIndex<R> getRowIndex() {
        return rowIndex;
    }

    @Override
    public UniqueIndex<C> getColumnIndex() {
        return columnIndex;
    }

    @Override
    public double getDouble(int row, int column) {
        return values[row][column];
    }

    @Override
    public double getDouble(R row, C column) {
        return values[getRowAddress(row)][getColumnAddress(column)];
    }
}
