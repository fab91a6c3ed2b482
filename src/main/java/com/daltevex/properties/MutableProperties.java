package com.daltevex.properties;

public interface MutableProperties<K> extends Properties<K> {

    @Override
    MutableProperty getProperty(K key);

    /**
     * Adds a new property holding the value under the key and returns it.
     */
    <T> MutableProperty<T> createProperty(K key, T value);

    <T> MutableProperty<T> addProperty(K key, MutableProperty<T> property);

    /**
     * Puts another property behind an existing key; holders of the key's property follow it.
     */
    <T> MutableProperty<T> replaceProperty(K key, MutableProperty<T> property);

    void setValue(K key, Object value);
}
