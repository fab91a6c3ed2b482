package com.daltevex.filter;

/**
 * Filter that can use variable indexes to decide if an object should be filtered.
 *
 */
public interface IndexFilter<E> extends Filter<E> {
}
