package com.daltevex.molap.index;

import com.daltevex.index.Index;

/**
 * An index whose keys each have one address, their position from 0 to {@link #getSize()} - 1.
 */
public interface UniqueIndex<K> extends Index<K> {

    /**
     * Returns the position of the key, or -1 when the index does not hold it.
     */
    int getAddress(K key);
}
