/*
 * Holds a list of elements in its own ArrayList and hands out a fresh array on every read, typed
 * after the last array passed in. Each write or append notifies listeners with the arrays from
 * before and after.
 */
package com.daltevex.properties.implementation;

import com.daltevex.properties.MutableListProperty;
import com.daltevex.properties.PropertyEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SimpleListProperty<T> extends AbstractMutableListProperty<T> implements MutableListProperty<T> {
    private List<T> values;
    private T[] template;

    public static <T> SimpleListProperty<T> newInstance(T[] value) {
        return new SimpleListProperty(value);
    }

    public SimpleListProperty(T[] value) {
        this.values = new ArrayList<T>(Arrays.asList(value));
        // A zero-length copy keeps the array's runtime component type for toArray.
        this.template = Arrays.copyOf(value, 0);
    }

    @Override
    public T[] getValue() {
        try {
            return values.toArray(template);
        } catch (ArrayStoreException e) {
            return (T[]) values.toArray();
        }
    }

    @Override
    public void setValue(T[] value) {
        final T[] oldValue = getValue();
        this.values = new ArrayList<T>(Arrays.asList(value));
        this.template = Arrays.copyOf(value, 0);
        // Fires even if the new array equals the old one. The event carries the caller's array,
        // not a copy.
        notifyPropertyChanged(new PropertyEvent<T[]>(oldValue, value));
    }

    @Override
    public void append(T value) {
        final T[] oldValue = getValue();
        values.add(value);
        final T[] newValue = getValue();
        notifyPropertyChanged(new PropertyEvent<T[]>(oldValue, newValue));
    }

    @Override
    public String toString() {
        return "SimpleListProperty{" +
                "value=" + values +
                '}';
    }
}
