/*
 * A set for concurrent use that keeps insertion order: the hash set answers contains, and the
 * copy-on-write list supplies order, size and iteration. Writers hold the hashSet monitor so both
 * collections change together. Readers take no lock and may briefly see a key in one collection
 * but not yet in the other.
 */
package com.daltevex.utils;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Combines a list and a set, the list and the set will always be in sync
 * @param <K> the generic type
 */
public class ConcurrentLinkedHashSet<K> implements Set<K> {

    private final ConcurrentHashSet<K> hashSet = new ConcurrentHashSet<K>();

    /**
     * Holds insertion order; iterator and toArray work on a snapshot, so iteration never sees
     * later changes and iterator removal is unsupported.
     */
    private final CopyOnWriteArrayList<K> list = new CopyOnWriteArrayList<K>();

    public ConcurrentLinkedHashSet() {
        // nop
    }

    public boolean add(K key) {
        if(hashSet.contains(key)) {
            return false;
        }
        synchronized (hashSet) {       // prevent multiple inserts
            // Repeated under the lock because another thread may have added the key after the
            // unlocked check, which would otherwise append it to the list twice.
            if(hashSet.contains(key)) {
                return false;
            }
            hashSet.add(key);
            list.add(key);
        }
        return true;
    }

    public boolean addAll(Collection<? extends K> c) {
        boolean result = false;
        for(K entry: c) {
            // add is evaluated before result, so every element is still added after the first
            // success.
            result = add(entry) || result;
        }
        return result;
    }

    public void clear() {
        synchronized (hashSet) {
            hashSet.clear();
            list.clear();
        }
    }

    public boolean contains(Object o) {
        return hashSet.contains(o);
    }

    public boolean containsAll(Collection<?> c) {
        for(Object entry: c) {
            if(!contains(entry)) return false;
        }
        return true;
    }

    public boolean isEmpty() {
        if(list.size() == 0) {
            return true;
        }
        return false;
    }

    public Iterator<K> iterator() {
        return list.iterator();
    }

    public boolean remove(Object o) {
        if(!hashSet.contains(o)) {
            return false;
        }
        synchronized (hashSet) {
            if(!hashSet.contains(o)) {
                return false;
            }
            hashSet.remove(o);
            list.remove(o);
        }
        return true;
    }

    public boolean removeAll(Collection<?> c) {
        boolean result = false;
        for(Object entry: c) {
            result = remove(entry) || result;
        }
        return result;
    }

    public boolean retainAll(Collection<?> c) {
        boolean result = false;
        // Iterates a snapshot of the list, so removing inside the loop does not disturb iteration.
        for(K entry: list) {
            if(!c.contains(entry)) {
                result = remove(entry) || result;
            }
        }
        return result;
    }

    public int size() {
        return list.size();
    }

    public Object[] toArray() {
        return list.toArray();
    }

    public <T> T[] toArray(T[] tTemplateArray) {
        return list.toArray(tTemplateArray);
    }

}
