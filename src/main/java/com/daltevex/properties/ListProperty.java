package com.daltevex.properties;

/**
 * A property whose value is an array of elements.
 */
public interface ListProperty<T> extends Property<T[]> {
}
