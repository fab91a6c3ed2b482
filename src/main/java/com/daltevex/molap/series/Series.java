package com.daltevex.molap.series;

/**
 * Values by key: a column of a data frame keyed by row, or a row keyed by column.
 */
public interface Series<K, V> {

    /**
     * Returns the value at the key, null when there is none.
     */
    V get(K key);
}
