package com.daltevex.interval;

import com.daltevex.properties.MutableProperty;

import jsinterop.annotations.JsType;

/**
 * Exported to JavaScript as a type.
 */
@JsType
public interface MutableInterval extends Interval {

    /**
     * Narrows the return type of Interval's read-only property, so callers holding a
     * MutableInterval can write the start through its property.
     */
    public MutableProperty<Double> getStartProperty();

    public MutableProperty<Double> getEndProperty();

    /**
     * Sets the starting value.
     *
     * @param start value
     */
    void setStart(double start);

    /**
     * Sets the upper value.
     *
     * @param end value
     */
    void setEnd(double end);

    /**
     * Sets the extent (the length of the interval)
     *
     * @param extent the new extent
     */
    void setExtent(double extent);

    /**
     * Sets the starting value and extent (the length of the interval) in a single event.
     *
     * @param start  lower value
     * @param extent value
     */
    void setValue(double start, double extent);
}
