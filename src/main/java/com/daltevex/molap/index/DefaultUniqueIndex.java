package com.daltevex.molap.index;

import com.daltevex.index.AbstractIndex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Index over a list of keys, in list order. A null key is allowed. A key given twice keeps the
 * address of its first occurrence.
 */
public class DefaultUniqueIndex<K> extends AbstractIndex<K> implements UniqueIndex<K> {
    private final List<K> keys;
    private final Map<K, Integer> addresses;

    @SafeVarargs
    public DefaultUniqueIndex(K... keys) {
        this(Arrays.asList(keys), false);
    }

    public DefaultUniqueIndex(List<K> keys) {
        this(keys, true);
    }

    /**
     * @param copy whether the keys are copied; when false the list is used as it is and must not
     *             change afterwards
     */
    public DefaultUniqueIndex(List<K> keys, boolean copy) {
        this.keys = copy ? new ArrayList<>(keys) : keys;
        this.addresses = new HashMap<>(keys.size() * 2);
        for (int i = keys.size() - 1; i >= 0; i--) {
            addresses.put(keys.get(i), i);
        }
    }

    @Override
    public int getAddress(K key) {
        final Integer address = addresses.get(key);
        return address != null ? address : -1;
    }

    @Override
    public Iterable<K> keys() {
        return keys;
    }

    @Override
    public boolean contains(K key) {
        return addresses.containsKey(key);
    }

    @Override
    public K getKey(int index) {
        return keys.get(index);
    }

    @Override
    public int getSize() {
        return keys.size();
    }
}
