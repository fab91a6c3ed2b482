package com.daltevex.utils;

/**
 * An iterable whose elements can also be read by position.
 */
public interface RandomAccessIterable<T> extends Iterable<T> {

    int size();

    T get(int index);
}
