/*
 * Carries one property change as an immutable pair of old and new values; the constructor accepts
 * null for either.
 */
package com.daltevex.properties;

/**
 * The change of a property: its value before and after.
 */
public class PropertyEvent<T> {
    private final T oldValue;
    private final T newValue;

    public PropertyEvent(T oldValue, T newValue) {
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public T getOldValue() {
        return oldValue;
    }

    public T getNewValue() {
        return newValue;
    }

    @Override
    public String toString() {
        // String concatenation prints a null value as the word null.
        return "PropertyEvent{oldValue=" + oldValue + ", newValue=" + newValue + '}';
    }
}
