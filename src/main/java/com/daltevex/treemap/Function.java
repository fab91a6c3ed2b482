/*
 * Reduces a list of data values to a single result.
 */
package com.daltevex.treemap;

import java.util.List;

@FunctionalInterface
public interface Function<T, U> {
    U apply(List<T> data);
}
