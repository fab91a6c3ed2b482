package com.daltevex.filter;

/**
 * A filter change: the objects that became filtered and those that no longer are.
 */
public interface FilterEvent<E> {

    Filter<E> getSource();

    Iterable<E> getAdded();

    Iterable<E> getRemoved();
}
