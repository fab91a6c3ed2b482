package com.daltevex.filter;

import com.daltevex.index.Index;

/**
 * Abstract class for filters that are using indexes to determine if an object is filtered.
 *
 */
public abstract class AbstractIndexFilter<E> extends AbstractFilter<E> implements IndexFilter<E> {

    protected Index<E> index;
    /**
     * Set only by setIndex; it is reported as given and never recomputed from the index.
     */
    public int filteredCount = 0;

    @Override
    public boolean isActive() {
        if (filteredCount > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getFilteredCount() {
        return filteredCount;
    }

    @Override
    public boolean isFiltered(E object) {
        // The index holds the objects that pass. A null index filters nothing.
        return index != null && !index.contains(object);
    }
}
