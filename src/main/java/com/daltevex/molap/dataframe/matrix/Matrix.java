package com.daltevex.molap.dataframe.matrix;

import com.daltevex.molap.dataframe.matrix.vector.Vector;
import com.daltevex.molap.index.UniqueIndex;

/**
 * A table of numbers whose rows and columns are addressed by key or by position. NaN marks a
 * missing number.
 */
public interface Matrix<R, C> {

    UniqueIndex<R> getRowIndex();

    UniqueIndex<C> getColumnIndex();

    int getRowCount();

    int getColumnCount();

    R getRowKey(int address);

    C getColumnKey(int address);

    int getRowAddress(R row);

    int getColumnAddress(C column);

    double getDouble(R row, C column);

    /**
     * The number at the row and column positions.
     */
    double getDouble(int row, int column);

    /**
     * Whether a number (not NaN) is at the row and column positions; false outside the matrix.
     */
    boolean isAvailable(int row, int column);

    /**
     * The row's numbers keyed by column.
     */
    Vector<C> getRowVector(R row);
}
