package com.daltevex.slider;

import java.util.EventObject;

/**
 * A change of a range slider model: the new and old minimum and maximum, of the selected range or
 * of the scale.
 */
public class RangeSliderEvent extends EventObject {
    private final Object origin;
    private final double minimum;
    private final double maximum;
    private final double oldMinimum;
    private final double oldMaximum;

    /**
     * @param source the model
     * @param origin what caused the change
     */
    public RangeSliderEvent(Object source, Object origin, double minimum, double maximum, double oldMinimum, double oldMaximum) {
        super(source);
        this.origin = origin;
        this.minimum = minimum;
        this.maximum = maximum;
        this.oldMinimum = oldMinimum;
        this.oldMaximum = oldMaximum;
    }

    public Object getOrigin() {
        return origin;
    }

    public double getMinimum() {
        return minimum;
    }

    public double getMaximum() {
        return maximum;
    }

    public double getOldMinimum() {
        return oldMinimum;
    }

    public double getOldMaximum() {
        return oldMaximum;
    }
}
