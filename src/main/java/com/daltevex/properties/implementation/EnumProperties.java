/*
 * Holds properties keyed by an enum, each stored behind a DelegatingProperty wrapper that re-fires
 * its delegate's events. A KeyedListener on every wrapper relays those events to the container's
 * listeners together with the key. replaceProperty swaps the wrapper's delegate in place, so
 * callers holding the returned wrapper and container listeners stay subscribed across the swap.
 * Keys iterate in enum declaration order, and only keys that were added appear.
 */
package com.daltevex.properties.implementation;

import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;

public class EnumProperties<K extends Enum<K>> extends AbstractProperties<K> implements MutableProperties<K> {
    private final Map<K, DelegatingProperty> properties;
    private final Map<K, PropertyListener> listeners;
    
    public EnumProperties(Class<K> cls) {
        properties = new EnumMap<K, DelegatingProperty>(cls);
        listeners = new EnumMap<K, PropertyListener>(cls);
    }

    @Override
    public Iterator<K> iterator() {
        return properties.keySet().iterator();
    }

    @Override
    public <T> MutableProperty<T> createProperty(K key, T value) {
        return addProperty(key, SimpleProperty.newInstance(value));
    }

    @Override
    public <T> MutableProperty<T> addProperty(K key, MutableProperty<T> property) {
        // Duplicate keys fail the assertion. With assertions off, the new wrapper overwrites the
        // old map entry.
        assert !properties.containsKey(key) : "Property " + key + " already exists";

        DelegatingProperty<T> wrapper = new DelegatingProperty<T>(property);
        properties.put(key, wrapper);

        KeyedListener listener = new KeyedListener(key);
        wrapper.addPropertyListener(listener);
        listeners.put(key, listener);

        // Callers get the wrapper, not the given property, so their view follows later
        // replacements.
        return wrapper;
    }

    @Override
    public <T> MutableProperty<T> replaceProperty(K key, MutableProperty<T> property) {
        assert properties.containsKey(key);
        // The map holds wrappers, so this rejects passing a key's own wrapper as its new delegate.
        assert properties.get(key) != property;

        DelegatingProperty existingTypedProperty = properties.get(key);
        existingTypedProperty.replaceDelegate(property);

        // Returns the given property, unlike addProperty, which returns the wrapper.
        return property;
    }

    @Override
    public Object getValue(K key) {
        // An unknown key yields null from the map and a NullPointerException here.
        return properties.get(key).getValue();
    }

    @Override
    public void setValue(K key, Object value) {
        properties.get(key).setValue(value);
    }

    @Override
    public MutableProperty getProperty(K key) {
        return properties.get(key);
    }

    static final class DelegatingProperty<T> extends AbstractMutableProperty<T> implements MutableProperty<T> {
        private MutableProperty<T> delegate;

        /**
         * One shared listener instance, so replaceDelegate can detach exactly this listener from
         * the old delegate. The initializer runs before the constructor body, so the listener is
         * already set when the constructor attaches it.
         */
        private PropertyListener<T> delegateListener = new PropertyListener<T>() {
            public final void propertyChanged(PropertyEvent<T> event) {
                notifyPropertyChanged(event);
            }
        };

        public DelegatingProperty(MutableProperty<T> delegate) {
            this.delegate = delegate;
            this.delegate.addPropertyListener(delegateListener);
        }

        final void replaceDelegate(MutableProperty<T> newDelegate) {
            if (delegate != newDelegate) {
                delegate.removePropertyListener(delegateListener);
                Object oldValue = delegate.getValue();
                Object newValue = newDelegate.getValue();
                delegate = newDelegate;
                delegate.addPropertyListener(delegateListener);

                // Compared by reference: swapping to a delegate holding an equal but distinct
                // object still fires, while one holding the same object fires nothing.
                if (oldValue != newValue) {
                    notifyPropertyChanged(new PropertyEvent<T>((T)oldValue, (T)newValue));
                }
            }
        }


        public final void setValue(T value) {
            delegate.setValue(value);
        }

        public final T getValue() {
            return delegate.getValue();
        }
    }

    final class KeyedListener implements PropertyListener {
        private final K key;

        private KeyedListener(K key) {
            this.key = key;
        }

        public final void propertyChanged(PropertyEvent event) {
            notifyPropertyChanged(key, event);
        }
    }
}
