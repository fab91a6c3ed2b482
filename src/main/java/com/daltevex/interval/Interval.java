package com.daltevex.interval;

import com.daltevex.properties.Property;

import jsinterop.annotations.JsMethod;

/**
 * An interval given by a start and an end. The extent is derived from them.
 */
public interface Interval {

    /**
     * Read-only access to the start for observers. MutableInterval narrows this to a
     * MutableProperty.
     */
    Property<Double> getStartProperty();

    Property<Double> getEndProperty();

    @JsMethod
    double getStart();

    @JsMethod
    double getEnd();

    /**
     * ClosedInterval computes this as end minus start, which is negative when the interval is
     * inverted.
     */
    @JsMethod
    double getExtent();

    /**
     * Implementations decide whether endpoints count. ClosedInterval includes them and
     * OpenInterval excludes them.
     */
    boolean contains(double value);

    boolean contains(double start, double end);

    boolean contains(Interval interval);

    boolean overlaps(double start, double end);

    boolean overlaps(Interval interval);

    boolean isDegenerate();

    boolean isInverted();

    /**
     * Adds a listener to the interval.
     *
     * @param listener interval listener
     */
    void addIntervalListener(IntervalListener listener);

    /**
     * Adds a weak listener to the interval. This listener is only notified if another object has a strong reference to it. As soon as
     * the listener is not strong reachable, it is removed from the listener list.
     *
     * @param listener interval listener
     */
    void addWeakIntervalListener(IntervalListener listener);

    /**
     * Removes a listener from the interval.
     *
     * @param listener interval listener
     */
    void removeIntervalListener(IntervalListener listener);

    /**
     * Remove all interval listeners.
     */
    void removeIntervalListeners();
}
