package com.daltevex.properties;

/**
 * A property whose value can be set and bound to another property.
 */
public interface MutableProperty<T> extends Property<T> {

    void setValue(T value);

    /**
     * This property follows the source from now on.
     */
    void bind(Property<T> source);

    /**
     * This property and the source follow each other; the source's value wins at bind time.
     */
    void bindBidirectional(MutableProperty<T> source);
}
