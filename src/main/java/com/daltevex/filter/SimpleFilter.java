/*
 * Mutable filter that records, for each filtered object, the set of locksmiths that filtered it.
 * An object counts as filtered while at least one locksmith holds it, and it leaves the filter
 * when the last locksmith releases it. Every mutating method does nothing while the filter is
 * disabled. A method fires at most one event, and only when objects enter or leave the filtered
 * set, not when a locksmith is merely added to or removed from an object that stays filtered.
 * State is a plain HashMap with no locking.
 */
package com.daltevex.filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SimpleFilter<E> extends AbstractMutableFilter<E> {

    /**
     * Invariant: no value set stays empty, because an object whose last locksmith is removed is
     * dropped from the map, so the key set is exactly the filtered objects and its size is the
     * filtered count.
     */
    private final Map<E, Set<Object>> locksmithsByElement = new HashMap<>();

    public final boolean isActive() {
        if (!locksmithsByElement.isEmpty()) {
            return true;
        }
        return false;
    }

    public final boolean isFiltered(E object) {
        return locksmithsByElement.containsKey(object);
    }

    public final void clearFilter() {
        if (isEnabled()) {
            if (isActive()) {
                // The keys are copied before clearing because keySet is a live view that clear()
                // would empty.
                final Set<E> removed = new HashSet<>();
                removed.addAll(locksmithsByElement.keySet());

                locksmithsByElement.clear();

                notifyFilteredChanged(new SimpleFilterEvent<E>(this, Collections.<E>emptySet(), removed));
            }
        }
    }

    /**
     * Works in two passes: first each set drops the locksmith and objects whose sets became empty
     * are collected, then those objects are removed, since removing keys while iterating keySet
     * would throw ConcurrentModificationException. Example: {x:{a}, y:{a,b}} with clearFilter(a)
     * removes x, leaves y with {b}, and the event reports only x.
     */
    public final void clearFilter(Object locksmith) {
        if (isEnabled()) {
            if (isActive()) {
                final List<E> removedList = new ArrayList<>();
                for (E object : locksmithsByElement.keySet()) {
                    final Set<Object> locksmiths = locksmithsByElement.get(object);
                    if (locksmiths.contains(locksmith)) {
                        locksmiths.remove(locksmith);
                        if (locksmiths.isEmpty()) {
                            removedList.add(object);
                        }
                    }
                }
                if (!removedList.isEmpty()) {
                    final Set<E> removed = new HashSet<>();
                    for (E object : removedList) {
                        removed.add(object);
                        locksmithsByElement.remove(object);
                    }
                    notifyFilteredChanged(new SimpleFilterEvent<E>(this, Collections.<E>emptySet(), removed));
                }
            }
        }
    }

    public final boolean isFiltered(E object, Object locksmith) {
        if (locksmithsByElement.containsKey(object)) {
            final Set<Object> locksmiths = locksmithsByElement.get(object);
            if (locksmiths != null && locksmiths.contains(locksmith)) {
                return true;
            }
        }
        return false;
    }

    public final int getFilteredCount() {
        return locksmithsByElement.size();
    }

    public final void setFiltered(E object, boolean isFiltered, Object locksmith) {
        if (isEnabled()) {
            if (isFiltered) {
                // A new key gets a fresh locksmith set and fires an add event, while an already
                // filtered object only gains the locksmith, with no event.
                if (!locksmithsByElement.containsKey(object)) {
                    final Set<Object> locksmiths = new HashSet<>();
                    locksmiths.add(locksmith);
                    locksmithsByElement.put(object, locksmiths);

                    final Set<E> added = new HashSet<>();
                    added.add(object);
                    notifyFilteredChanged(new SimpleFilterEvent<E>(this, added, Collections.<E>emptySet()));
                } else {
                    final Set<Object> locksmiths = locksmithsByElement.get(object);
                    locksmiths.add(locksmith);
                }

            } else {
                if (locksmithsByElement.containsKey(object)) {
                    Set<Object> locksmiths = locksmithsByElement.get(object);
                    // Removing a locksmith that never filtered the object leaves the object
                    // filtered and fires nothing.
                    locksmiths.remove(locksmith);
                    if (locksmiths.isEmpty()) {
                        locksmithsByElement.remove(object);
                        final Set<E> removed = new HashSet<>();
                        removed.add(object);
                        notifyFilteredChanged(new SimpleFilterEvent<E>(this, Collections.<E>emptySet(), removed));
                    }
                }
            }
        }
    }

    public final void setFiltered(Iterable<E> objects, boolean isFiltered, Object locksmith) {
        if (isEnabled()) {
            // Collects only objects whose filtered state actually changes, deduplicated, so a
            // whole batch produces a single event.
            final Set<E> elements = new HashSet<>();
            for (final E object : objects) {
                if (isFiltered) {
                    if (!locksmithsByElement.containsKey(object)) {
                        final Set<Object> locksmiths = new HashSet<>();
                        locksmiths.add(locksmith);
                        locksmithsByElement.put(object, locksmiths);

                        elements.add(object);
                    } else {
                        final Set<Object> locksmiths = locksmithsByElement.get(object);
                        locksmiths.add(locksmith);
                    }

                } else {
                    if (locksmithsByElement.containsKey(object)) {
                        Set<Object> locksmiths = locksmithsByElement.get(object);
                        locksmiths.remove(locksmith);
                        if (locksmiths.isEmpty()) {
                            locksmithsByElement.remove(object);
                            elements.add(object);
                        }
                    }
                }
            }
            // Example: filtering [x, y] where y is already held by another locksmith adds only x
            // to the map, so the event reports x alone.
            if (elements.size() > 0) {
                if (isFiltered) {
                    notifyFilteredChanged(new SimpleFilterEvent<E>(this, elements, Collections.<E>emptySet()));
                } else {
                    notifyFilteredChanged(new SimpleFilterEvent<E>(this, Collections.<E>emptySet(), elements));
                }
            }
        }
    }

    /**
     * Additions run before removals, so an object listed in both with the same locksmith and not
     * previously filtered is added and then removed: it ends unfiltered but appears in both sets
     * of the event.
     */
    public final void setFiltered(Iterable<E> filtered, Iterable<E> unfiltered, Object locksmith) {
        if (isEnabled()) {
            final Set<E> elementsRemoved = new HashSet<>();
            final Set<E> elementsAdded = new HashSet<>();
            for (final E object : filtered) {
                if (!locksmithsByElement.containsKey(object)) {
                    final Set<Object> locksmiths = new HashSet<>();
                    locksmiths.add(locksmith);
                    locksmithsByElement.put(object, locksmiths);

                    elementsAdded.add(object);
                } else {
                    final Set<Object> locksmiths = locksmithsByElement.get(object);
                    locksmiths.add(locksmith);
                }

            }
            for (final E object : unfiltered) {
                if (locksmithsByElement.containsKey(object)) {
                    Set<Object> locksmiths = locksmithsByElement.get(object);
                    locksmiths.remove(locksmith);
                    if (locksmiths.isEmpty()) {
                        locksmithsByElement.remove(object);
                        elementsRemoved.add(object);
                    }
                }
            }

            if (elementsAdded.size() > 0 || elementsRemoved.size() > 0) {
                notifyFilteredChanged(new SimpleFilterEvent<E>(this, elementsAdded, elementsRemoved));
            }
        }
    }

    /**
     * Returns the live key set's iterator, so changing the filter during iteration makes the
     * HashMap iterator throw ConcurrentModificationException on its next step.
     */
    public final Iterator<E> iterator() {
        return locksmithsByElement.keySet().iterator();
    }
}
