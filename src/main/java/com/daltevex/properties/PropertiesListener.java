package com.daltevex.properties;

/**
 * Hears the changes of every property of a {@link Properties}, with the key of the one that changed.
 */
public interface PropertiesListener<K> {

    void propertyChanged(K key, PropertyEvent event);
}
