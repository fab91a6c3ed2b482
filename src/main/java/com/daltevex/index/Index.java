package com.daltevex.index;

/**
 * Maps keys to indices or vice versa.
 */
public interface Index<K> {

    /**
     * Returns an <code>Iterable</code> to the indexed keys.
     */
    Iterable<K> keys();

    /**
     * Returns <code>true</code> if the specified object exists in the index.
     */
    boolean contains(K key);

    /**
     * Returns the key at a specific index.
     */
    K getKey(int index);

    /**
     * Returns the number of keys in the index.
     */
    int getSize();

    /**
     * Returns an <code>Object array</code> of the keys of the index.
     */
    Object[] keysArray();
}
