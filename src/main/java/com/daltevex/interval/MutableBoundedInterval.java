package com.daltevex.interval;

import jsinterop.annotations.JsIgnore;
import jsinterop.annotations.JsType;

/**
 * Exported to JavaScript. Both setMinMax overloads are marked JsIgnore because JavaScript cannot
 * tell methods that share a name apart. Callers there have to use the single-value setters, and
 * each of those notifies separately.
 */
@JsType
public interface MutableBoundedInterval extends BoundedInterval, MutableInterval {

    /**
     * Sets the minimum value.
     *
     * @param minimum value
     */
    void setMinimum(double minimum);

    /**
     * Sets the maximum value.
     *
     * @param maximum value
     */
    void setMaximum(double maximum);

    /**
     * Set the minimum range of the interval.
     *
     * @param minimumExtent value
     */
    void setMinimumExtent(double minimumExtent);

    /**
     * Set the maximum range of the interval.
     *
     * @param maximumExtent value
     */
    void setMaximumExtent(double maximumExtent);

    /**
     * Sets the minimum and maximum in a single event
     *
     * @param minimum value
     * @param maximum value
     */
    @JsIgnore
    void setMinMax(double minimum, double maximum);

    /**
     * Sets the minimum and maximum in a single event
     *
     * @param minimum value
     * @param maximum value
     * @param minimumExtent value
     * @param maximumExtent value
     */
    @JsIgnore
    void setMinMax(double minimum, double maximum, double minimumExtent, double maximumExtent);

    /**
     * Reset all settings to the original values.
     */
    void reset();
}
