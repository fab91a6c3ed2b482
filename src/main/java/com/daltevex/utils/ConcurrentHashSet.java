/*
 * Forwards every operation to a key-set view of a ConcurrentHashMap, so callers need no locking of
 * their own.
 */
package com.daltevex.utils;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A set that may be read and changed from several threads at once.
 */
public class ConcurrentHashSet<K> extends AbstractSet<K> implements Set<K> {

    /**
     * Backed by ConcurrentHashMap, so a null element throws NullPointerException.
     */
    private final Set<K> set = ConcurrentHashMap.newKeySet();

    @Override
    public boolean add(K key) {
        return set.add(key);
    }

    @Override
    public boolean remove(Object key) {
        return set.remove(key);
    }

    @Override
    public boolean contains(Object key) {
        return set.contains(key);
    }

    @Override
    public void clear() {
        set.clear();
    }

    @Override
    public Iterator<K> iterator() {
        // Weakly consistent: it never throws ConcurrentModificationException and may or may not
        // show changes made while it runs.
        return set.iterator();
    }

    @Override
    public int size() {
        return set.size();
    }
}
