/*
 * Adds appending one element to a settable, bindable array property.
 */
package com.daltevex.properties;

public interface MutableListProperty<T> extends ListProperty<T>, MutableProperty<T[]> {

    void append(T value);
}
