package com.daltevex.filter;

import com.daltevex.index.Index;

/**
 * Abstract class for filters that are using an index to determine if an object is filtered. The index is provided by setIndex().
 *
 */
public abstract class AbstractMutableIndexFilter<E> extends AbstractIndexFilter<E> implements MutableIndexFilter<E> {

    /**
     * Widens the protected setter to public, as MutableFilter requires.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    @Override
    public void setIndex(Index<E> index, Iterable<E> filtered, Iterable<E> unfiltered, int filteredCount) {
        this.index = index;
        this.filteredCount = filteredCount;
        
        notifyFilteredChanged(new SimpleFilterEvent<E>(this, filtered, unfiltered));
    }
}
