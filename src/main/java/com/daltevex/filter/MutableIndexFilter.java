/*
 * Index filter that also takes direct edits, exposing the filter that receives them and a setter
 * for the index and its counts.
 */
package com.daltevex.filter;

import com.daltevex.index.Index;

public interface MutableIndexFilter<E> extends IndexFilter<E>, MutableFilter<E> {

    MutableFilter<E> getInputFilter();

    void setIndex(Index<E> index, Iterable<E> filtered, Iterable<E> unfiltered, int filteredCount);
}
