/*
 * Presents a string-keyed view over a default property container, adding a per-key override that
 * shows only while a shared Boolean switch is on. Each key's OverrideProperty is built on the
 * first getProperty or setValue call and then cached; its events are re-sent to this container's
 * listeners under the key. Keys come from the defaults, and adding, creating or replacing
 * properties is not supported here.
 */
package com.daltevex.properties.implementation;

import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OverrideProperties extends AbstractProperties<String> implements MutableProperties<String> {

    private MutableProperties<String> defaultProperties;

    private MutableProperty<Boolean> overrideDefaultsProperty;

    private final Map<String, OverrideProperty> overrideProperties = new HashMap<String, OverrideProperty>();
    private final Map<String, PropertyListener> listeners = new HashMap<String, PropertyListener>();

    public OverrideProperties(MutableProperties<String> defaultProperties, MutableProperty<Boolean> overrideDefaults) {
        this.defaultProperties = defaultProperties;
        this.overrideDefaultsProperty = overrideDefaults;
    }

    @Override
    public Iterator<String> iterator() {
        return defaultProperties.iterator();
    }

    public boolean isOverrideDefaults() {
        // Unboxes the switch value, so a null value throws.
        return overrideDefaultsProperty.getValue();
    }

    public void setOverrideDefaults(boolean overrideDefaults) {
        overrideDefaultsProperty.setValue(overrideDefaults);
    }

    @Override
    public <T> MutableProperty<T> createProperty(String key, T value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public <T> MutableProperty<T> addProperty(String key, MutableProperty<T> property) {
        throw new UnsupportedOperationException();
    }

    @Override
    public <T> MutableProperty<T> replaceProperty(String key, MutableProperty<T> property) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object getValue(String key) {
        // With the switch on but no OverrideProperty cached for the key, the default is read; e.g.
        // switch on, key never set through this container, default 5, gives 5.
        if (overrideDefaultsProperty.getValue() && overrideProperties.containsKey(key)) {
            return overrideProperties.get(key).getValue();
        }
        else {
            return defaultProperties.getValue(key);
        }
    }

    @Override
    public void setValue(String key, Object value) {
        // getProperty creates and caches the override for the key if it does not exist yet.
        getProperty(key).setValue(value);
    }

    @Override
    public OverrideProperty getProperty(String key) {
        if (overrideProperties.containsKey(key)) {
            return overrideProperties.get(key);
        }
        else {
            // Calls the protected three-argument overload, not the unsupported two-argument
            // createProperty. The new property shares the switch and wraps the default property
            // for this key.
            final OverrideProperty property = createProperty(key, overrideDefaultsProperty, defaultProperties.getProperty(key));

            // Subscribed before caching, so every event from the cached property reaches this
            // container's listeners.
            registerPropertyListener(key, property);

            overrideProperties.put(key, property);
            return property;
        }
    }

    protected void registerPropertyListener(final String key, MutableProperty property) {
        property.addPropertyListener(new PropertyListener() {
            public final void propertyChanged(PropertyEvent event) {
                // Forwards a new event carrying the same old and new values.
                notifyPropertyChanged(key, new PropertyEvent(event.getOldValue(), event.getNewValue()));
            }
        });
    }

    /**
     * Overridable hook that decides which OverrideProperty class each key gets.
     */
    protected OverrideProperty createProperty(String key, MutableProperty<Boolean> overrideDefaults, MutableProperty defaultProperty) {
        return new OverrideProperty(overrideDefaults, defaultProperty);
    }


    /**
     * Drops each cached property's override value. The OverrideProperty objects themselves stay
     * cached and subscribed.
     */
    public void reset() {
        for (MutableProperty mutableProperty : overrideProperties.values()) {
            if (mutableProperty instanceof OverrideProperty)
                ((OverrideProperty)mutableProperty).reset();
        }
    }


}
