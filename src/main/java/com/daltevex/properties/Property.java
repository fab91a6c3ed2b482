package com.daltevex.properties;

/**
 * A value that can be observed: listeners hear each change with its old and new value.
 */
public interface Property<T> {

    T getValue();

    void addPropertyListener(PropertyListener<T> listener);

    /**
     * Only a weak reference to the listener is kept; the caller must hold a strong one.
     */
    void addWeakPropertyListener(PropertyListener<T> listener);

    void removePropertyListener(PropertyListener<T> listener);
}
