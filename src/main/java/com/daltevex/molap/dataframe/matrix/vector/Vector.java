package com.daltevex.molap.dataframe.matrix.vector;

/**
 * Numbers by key, such as one row of a matrix keyed by column.
 */
public interface Vector<K> {

    int size();

    K getKey(int address);

    /**
     * Whether the vector holds a number (not NaN) at the key.
     */
    boolean isAvailable(K key);

    /**
     * The number at the key, NaN when there is none.
     */
    double getDouble(K key);
}
