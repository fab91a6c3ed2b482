package com.daltevex.molap.subset;

/**
 * Turns the rows of a bin into the one number shown for it, such as their count or the sum of a
 * column.
 */
public interface Reducer<R, B> {

    double reduce(B bin, Iterable<R> rows);
}
