package com.daltevex.interval;

/**
 * This interface represents an interval bounded by a minimum and a maximum.
 */
public interface BoundedInterval extends Interval {

    /**
     * Returns the minimum value of the range.
     *
     * @return minimum value
     */
    double getMinimum();

    /**
     * Returns the maximum value of the range.
     *
     * @return maximum value
     */
    double getMaximum();

    /**
     * Returns the minimum extent of the range.
     *
     * @return minimum extent
     */
    double getMinimumExtent();

    /**
     * Returns the maximum extent of the range.
     *
     * @return maximum extent
     */
    double getMaximumExtent();

    /**
     * Returns whether the interval represents the full range of the scale or not.
     */
    boolean isFullRange();

    /**
     * Adds a listener to the interval.
     *
     * @param listener interval listener
     */
    void addBoundedIntervalListener(BoundedIntervalListener listener);

    /**
     * Adds a weak listener to the interval. This listener is only notified if another object has a strong reference to it. As soon as
     * the listener is not strong reachable, it is removed from the listener list.
     *
     * @param listener interval listener
     */
    void addWeakBoundedIntervalListener(BoundedIntervalListener listener);

    /**
     * Removes a listener from the interval.
     *
     * @param listener interval listener
     */
    void removeBoundedIntervalListener(BoundedIntervalListener listener);

    /**
     * Removes all listeners.
     */
    void removeBoundedIntervalListeners();

    /**
     * Returns whether the scale is inverted or not.
     */
    boolean isInvertedScale();
}
