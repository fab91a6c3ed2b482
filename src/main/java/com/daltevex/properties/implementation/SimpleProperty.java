/*
 * Stores a single value in a field and notifies listeners when it is replaced.
 */
package com.daltevex.properties.implementation;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;

public class SimpleProperty<T> extends AbstractMutableProperty<T> implements MutableProperty<T> {
    private T value;

    public static <T> SimpleProperty<T> newInstance(T value) {
        return new SimpleProperty<T>(value);
    }

    public SimpleProperty(T value) {
        this.value = value;
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public void setValue(T value) {
        // Compared by reference: setting the object already held sends nothing, but an equal yet
        // distinct object, such as a second new String("x"), still fires an event.
        if (this.value != value) {
            final T oldValue = this.value;
            this.value = value;

            notifyPropertyChanged(new PropertyEvent<T>(oldValue, value));
        }
    }

    @Override
    public String toString() {
        return "SimpleProperty{" +
                "value=" + value +
                '}';
    }
}
