/*
 * Defines a keyed group of observable properties; listeners added here hear a change to any
 * member, along with its key.
 */
package com.daltevex.properties;

/**
 * Properties under keys; iterating gives the keys.
 */
public interface Properties<K> extends Iterable<K> {

    Property getProperty(K key);

    /**
     * Reads the value under the key without fetching the property itself.
     */
    Object getValue(K key);

    void addPropertiesListener(PropertiesListener<K> listener);

    void addWeakPropertiesListener(PropertiesListener<K> listener);

    void removePropertiesListener(PropertiesListener<K> listener);
}
