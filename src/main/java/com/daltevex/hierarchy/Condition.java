package com.daltevex.hierarchy;

/**
 * Tells which elements to keep.
 */
public interface Condition<T> {

    boolean accept(T element);
}
