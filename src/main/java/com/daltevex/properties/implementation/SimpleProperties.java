/*
 * Holds properties keyed by strings, each behind a DelegatingProperty wrapper that re-fires its
 * delegate's events. A KeyedListener on every wrapper passes those events to the container's
 * listeners along with the key. replaceProperty changes only the wrapper's delegate, so the
 * wrapper returned by addProperty and the container's listeners keep working across the swap. Key
 * iteration follows HashMap order, which is unspecified.
 */
package com.daltevex.properties.implementation;

import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SimpleProperties extends AbstractProperties<String> implements MutableProperties<String> {
    private final Map<String, DelegatingProperty> properties;
    private final Map<String, PropertyListener> listeners;

    public SimpleProperties() {
        properties = new HashMap<String, DelegatingProperty>();
        listeners = new HashMap<String, PropertyListener>();
    }

    @Override
    public Iterator<String> iterator() {
        return properties.keySet().iterator();
    }

    @Override
    public <T> MutableProperty<T> createProperty(String key, T value) {
        return addProperty(key, SimpleProperty.newInstance(value));
    }

    @Override
    public <T> MutableProperty<T> addProperty(String key, MutableProperty<T> property) {
        // Duplicate keys fail the assertion. With assertions disabled, the old wrapper is
        // overwritten in the map.
        assert !properties.containsKey(key) : "Property " + key + " already exists";

        DelegatingProperty<T> wrapper = new DelegatingProperty<T>(property);
        properties.put(key, wrapper);

        KeyedListener listener = new KeyedListener(key);
        wrapper.addPropertyListener(listener);
        listeners.put(key, listener);

        // Returns the wrapper, so callers keep seeing the key's value after replaceProperty.
        return wrapper;
    }

    @Override
    public <T> MutableProperty<T> replaceProperty(String key, MutableProperty<T> property) {
        assert properties.containsKey(key);

        DelegatingProperty existingTypedProperty = properties.get(key);
        // Nothing happens when the new property already is the current delegate.
        existingTypedProperty.replaceDelegate(property);

        // Returns the argument rather than the wrapper.
        return property;
    }

    @Override
    public Object getValue(String key) {
        // A key never added gives null from the map, so this throws NullPointerException.
        return properties.get(key).getValue();
    }

    @Override
    public void setValue(String key, Object value) {
        properties.get(key).setValue(value);
    }

    @Override
    public MutableProperty getProperty(String key) {
        return properties.get(key);
    }

    static final class DelegatingProperty<T> extends AbstractMutableProperty<T> implements MutableProperty<T> {
        private MutableProperty<T> delegate;

        /**
         * Kept as one instance so it can be removed from the old delegate when that delegate is
         * replaced.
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
                // Values are read before the switch, so the event reports the old delegate's value
                // and the new one's.
                Object oldValue = delegate.getValue();
                Object newValue = newDelegate.getValue();
                delegate = newDelegate;
                delegate.addPropertyListener(delegateListener);

                // Reference check: delegates holding the same object produce no event, while equal
                // but distinct objects do.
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
        private final String key;

        private KeyedListener(String key) {
            this.key = key;
        }

        public final void propertyChanged(PropertyEvent event) {
            notifyPropertyChanged(key, event);
        }
    }
}
