/*
 * Decorates one MutableProperty, forwarding reads and writes and recording every listener
 * registered through it. This lets dispose remove exactly those from the underlying property,
 * while listeners added to it elsewhere stay. Binding is refused with
 * UnsupportedOperationException. After dispose the wrapped property is null, so any further call
 * throws NullPointerException.
 */
package com.daltevex.properties.implementation;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.Property;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

import java.util.HashSet;
import java.util.Set;

public class WrappedMutableProperty<T> implements MutableProperty<T> {
    private MutableProperty<T> property;
    /**
     * Null until the first add or remove; weak and strong registrations share this set.
     */
    private Set<PropertyListener<T>> listeners;

    public WrappedMutableProperty(MutableProperty<T> property) {
        new PropertyListener<T>() {
            @Override
            public final void propertyChanged(PropertyEvent<T> event) {
            }
        };
        this.property = property;
    }

    @Override
    public T getValue() {
        return property.getValue();
    }

    @Override
    public void addPropertyListener(PropertyListener<T> listener) {
        getListeners().add(listener);
        property.addPropertyListener(listener);
    }

    @Override
    public void addWeakPropertyListener(PropertyListener<T> listener) {
        getListeners().add(listener);
        property.addWeakPropertyListener(listener);
    }

    @Override
    public void removePropertyListener(PropertyListener<T> listener) {
        // Removing creates the set if it is absent, and the delegate's removal runs either way.
        getListeners().remove(listener);
        property.removePropertyListener(listener);
    }

    @Override
    public void bind(Property<T> t) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void bindBidirectional(MutableProperty<T> t) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setValue(T value) {
        property.setValue(value);
    }

    private Set<PropertyListener<T>> getListeners() {
        if (listeners == null) {
            listeners = new HashSet<PropertyListener<T>>();
        }
        return listeners;
    }

    public void dispose() {
        // Remove all listeners
        if (listeners != null) {
            for (PropertyListener listener : listeners) {
                // Weak listeners are also taken back with removePropertyListener, the only removal
                // method.
                property.removePropertyListener(listener);
            }
        }

        // Deallocate
        listeners = null;
        property = null;
    }
}
