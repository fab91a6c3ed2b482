/*
 * Positional reads go through the indices: a position becomes a key, and the keyed getDouble that
 * subclasses provide answers. NaN marks a missing value, and availability tests for NaN. Row
 * vectors built here read the matrix live.
 */
package com.daltevex.molap.dataframe.matrix;

import com.daltevex.molap.dataframe.AbstractIndexedTable;
import com.daltevex.molap.dataframe.matrix.vector.Vector;

/**
 * Base of the matrices: everything follows from the two indices and {@link #getDouble(Object, Object)}.
 */
public abstract class AbstractMatrix<R, C> extends AbstractIndexedTable<R, C> implements Matrix<R, C> {

    @Override
    public double getDouble(int row, int column) {
        return getDouble(getRowKey(row), getColumnKey(column));
    }

    /**
     * False also for positions outside the matrix (such as -1 for "none").
     */
    @Override
    public boolean isAvailable(int row, int column) {
        // The bounds are checked first, so getDouble is never asked for a position the indices
        // lack.
        return row >= 0 && column >= 0 && row < getRowCount() && column < getColumnCount() && !Double.isNaN(getDouble(row, column));
    }

    @Override
    public Vector<C> getRowVector(final R row) {
        // The vector holds only the row key and reads each value from the matrix when asked.
        return new Vector<C>() {
            @Override
            public int size() {
                return getColumnCount();
            }

            @Override
            public C getKey(int address) {
                return getColumnKey(address);
            }

            @Override
            public boolean isAvailable(C key) {
                return !Double.isNaN(getDouble(key));
            }

            @Override
            public double getDouble(C key) {
                return AbstractMatrix.this.getDouble(row, key);
            }
        };
    }
}
