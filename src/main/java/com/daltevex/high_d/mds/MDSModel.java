package com.daltevex.high_d.mds;

/**
 * MDS model keeps a projection of multi-dimensional data containing x-y coordinate
 *
 */
public interface MDSModel {
    /**
     * NaN when the row has no coordinate yet.
     */
    double getX(int row);

    double getY(int row);

    /**
     * True only when both X and Y are known.
     */
    boolean isAvailable(int row);

    /**
     * Returns number of rows
     * @return number of rows
     */
    int getRowCount();

    /**
     * Returns number of columns - which is 2 in our case
     */
    int getColumnCount();
}
