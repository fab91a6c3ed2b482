/*
 * Presents a MutableProperties delegate through wrappers. Each underlying property handed out by
 * getProperty, createProperty, addProperty or replaceProperty is wrapped once in a
 * WrappedMutableProperty and cached, so repeated lookups of the same property return the same
 * wrapper. Values, iteration and setValue pass straight to the delegate. Listeners added here are
 * recorded as well as registered on the delegate, so dispose can take back exactly those along
 * with every wrapper's listeners. After dispose the delegate is null, and further calls throw
 * NullPointerException.
 */
package com.daltevex.properties.implementation;

import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertiesListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WrappedMutableProperties<K> implements MutableProperties<K> {
    private MutableProperties<K> properties;
    /**
     * Keyed by the delegate's property objects, so lookup relies on their equals and hashCode. A
     * wrapper stays cached until replaceProperty evicts it.
     */
    private Map<MutableProperty, WrappedMutableProperty> wrappedProperties = new HashMap<MutableProperty, WrappedMutableProperty>();
    /**
     * Wrappers evicted by replaceProperty are no longer reachable through the map but may still
     * hold listeners on the old property, so dispose visits them too.
     */
    private final List<WrappedMutableProperty> replacedWrappers = new ArrayList<WrappedMutableProperty>();
    /**
     * Null until the first add or remove, when getListeners creates it.
     */
    private Set<PropertiesListener<K>> listeners;

    public WrappedMutableProperties(MutableProperties<K> properties) {
        this.properties = properties;
    }

    @Override
    public MutableProperty getProperty(K key) {
        return getWrappedProperty(properties.getProperty(key));
    }

    @Override
    public Object getValue(K key) {
        return properties.getValue(key);
    }

    @Override
    public void addPropertiesListener(PropertiesListener listener) {
        // Recorded before delegating so dispose can remove it later. A listener registered on the
        // delegate directly is not recorded and survives dispose.
        getListeners().add(listener);
        properties.addPropertiesListener(listener);
    }

    @Override
    public void addWeakPropertiesListener(PropertiesListener listener) {
        getListeners().add(listener);
        properties.addWeakPropertiesListener(listener);
    }

    @Override
    public void removePropertiesListener(PropertiesListener listener) {
        getListeners().remove(listener);
        properties.removePropertiesListener(listener);
    }

    @Override
    public Iterator<K> iterator() {
        return properties.iterator();
    }

    @Override
    public <T> MutableProperty<T> createProperty(K key, T defaultValue) {
        return getWrappedProperty(properties.createProperty(key, defaultValue));
    }

    @Override
    public <T> MutableProperty<T> addProperty(K key, MutableProperty<T> property) {
        return getWrappedProperty(properties.addProperty(key, property));
    }

    @Override
    public <T> MutableProperty<T> replaceProperty(K key, MutableProperty<T> property) {
        // The old property's wrapper is dropped from the cache first, so the replacement gets a
        // fresh wrapper. Its holders stay connected, so dispose detaches it.
        WrappedMutableProperty oldWrapper = wrappedProperties.remove(properties.getProperty(key));
        if (oldWrapper != null) {
            replacedWrappers.add(oldWrapper);
        }
        return getWrappedProperty(properties.replaceProperty(key, property));
    }

    @Override
    public void setValue(K key, Object value) {
        properties.setValue(key, value);
    }

    /**
     * Returns the cached wrapper for this property, or creates and caches one. For example,
     * getProperty on the same key twice yields the same wrapper object unless that key's property
     * was replaced in between.
     */
    protected <T> MutableProperty getWrappedProperty(MutableProperty<T> property) {
        if (wrappedProperties.containsKey(property)) {
            return wrappedProperties.get(property);
        } else {
            WrappedMutableProperty wrappedProperty = new WrappedMutableProperty<T>(property);
            wrappedProperties.put(property, wrappedProperty);
            return wrappedProperty;
        }
    }

    private Set<PropertiesListener<K>> getListeners() {
        if (listeners == null) {
            listeners = new HashSet<PropertiesListener<K>>();
        }
        return listeners;
    }

    public void dispose() {
        // Remove all properties
        for (WrappedMutableProperty property : wrappedProperties.values()) {
            property.dispose();
        }
        for (WrappedMutableProperty property : replacedWrappers) {
            property.dispose();
        }
        replacedWrappers.clear();

        // Remove all listeners
        if (listeners != null) {
            for (PropertiesListener listener : listeners) {
                // Weak and strong registrations are both taken back through
                // removePropertiesListener.
                properties.removePropertiesListener(listener);
            }

            // Deallocate
            this.listeners = null;
        }

        // Deallocate
        properties = null;
    }
}
