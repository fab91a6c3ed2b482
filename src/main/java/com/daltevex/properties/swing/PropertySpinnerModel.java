/*
 * Adapts a MutableProperty holding a Number to a Swing spinner. setValue clamps to the optional
 * bounds before writing, and stepping snaps the current value to a multiple of the step size
 * before adding or subtracting one step. A listener on the property fires a state change on every
 * property change. While that is firing, setValue ignores writes, so a spinner echoing the value
 * back does not rewrite it.
 */
package com.daltevex.properties.swing;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

import javax.swing.SpinnerNumberModel;

/**
 * Number spinner model.
 */
public class PropertySpinnerModel extends SpinnerNumberModel {

    /**
     * Raw type; stepping casts the property's value to Number.
     */
    private MutableProperty property;
    private Number stepSize;
    private final Number minimum;
    private final Number maximum;

    private boolean notifying = false;

    private PropertyListener propertyListener = new PropertyListener() {
        @Override
        public final void propertyChanged(final PropertyEvent e) {
            if (!notifying) {
                notifying = true;
                fireStateChanged();
            }
            notifying = false;
        }
    };

    public PropertySpinnerModel(final MutableProperty property) {
        this(property, null, null, null);
    }

    public PropertySpinnerModel(final MutableProperty property, final Number stepSize, final Number minimum, final Number maximum) {
        this.property = property;
        this.stepSize = stepSize;
        this.minimum = minimum;
        this.maximum = maximum;
        // Attaches the listener and fires the first state change so a spinner shows the property's
        // value.
        setProperty(property);
    }

    /**
     * Returns the current value from the underlying property
     *
     * @return the value
     */
    @Override
    public Object getValue() {
        if (property != null) {
            return property.getValue();
        } else {
            return null;
        }
    }

    /**
     * Clamps the value to the bounds and assigns it to the underlying property.
     *
     * @param value the new value of the property
     */
    @Override
    public void setValue(final Object value) {
        if (!notifying) {
            // Example with minimum 0 and maximum 10: 12 becomes the maximum object itself, so the
            // property receives the bound's own Number type rather than the input's. Anything that
            // is not a Number throws IllegalArgumentException.
            if (value instanceof Number) {
                Number number = (Number) value;
                if (minimum != null) {
                    if (number.doubleValue() < minimum.doubleValue()) {
                        number = minimum;
                    }
                }
                if (maximum != null) {
                    if (number.doubleValue() > maximum.doubleValue()) {
                        number = maximum;
                    }
                }
                property.setValue(number);
            } else {
                throw new IllegalArgumentException();
            }
        }
    }

    @Override
    public Number getStepSize() {
        if (stepSize != null) {
            return stepSize;
        } else if ((minimum == null) || (maximum == null)) {
            return 1;
        } else {
            double range = maximum.doubleValue() - minimum.doubleValue();

            // A power of ten below the range, divided by 100. A range of 50 gives log10 1.69, cast
            // to 1, so 10 / 100 = 0.1. A range of 1000 gives 10. The int cast truncates toward
            // zero, so a range of 0.5 gives 1 / 100 = 0.01.
            return Math.pow(10, (int)Math.log10(range)) / 100;
        }
    }

    @Override
    public void setStepSize(final Number stepSize) {
        // Stored as a Double, so getStepSize returns a Double afterwards even if an Integer was
        // passed.
        this.stepSize = stepSize.doubleValue();
        super.setStepSize(stepSize);
    }

    @Override
    public Comparable getMinimum() {
        // A null bound gives null, which SpinnerNumberModel treats as no limit.
        return (Comparable) minimum;
    }

    @Override
    public Comparable getMaximum() {
        return (Comparable) maximum;
    }

    @Override
    public Object getNextValue() {
        if (property != null) {
            double old = ((Number)property.getValue()).doubleValue();
            // Rounds to the nearest step before adding one step. The value 7.3 with step 0.5 gives
            // 14.6, rounded to 15, times 0.5 is 7.5, plus 0.5 is 8.0. Past the maximum, the
            // maximum itself is returned.
            double next = Math.round(old / getStepSize().doubleValue()) * getStepSize().doubleValue() + getStepSize().doubleValue();
            if (maximum == null || next <= maximum.doubleValue()) {
                return asTypeOf(property.getValue(), next);
            } else {
                return maximum;
            }
        } else {
            return null;
        }
    }

    @Override
    public Object getPreviousValue() {
        if (property != null) {
            double old = ((Number)property.getValue()).doubleValue();
            double previous = Math.round(old / getStepSize().doubleValue()) * getStepSize().doubleValue() - getStepSize().doubleValue();
            // Mirrors getNextValue, but the minimum is returned once the result reaches it, not
            // only when it falls below.
            if (minimum == null || previous > minimum.doubleValue()) {
                return asTypeOf(property.getValue(), previous);
            } else {
                return minimum;
            }
        } else {
            return null;
        }
    }

    private static Object asTypeOf(final Object current, final double value) {
        if (current instanceof Integer) {
            // Keeps Integer and Long properties in their own type by rounding; any other Number
            // type gets a Double.
            return (int) Math.round(value);
        } else if (current instanceof Long) {
            return Math.round(value);
        }
        return value;
    }

    /**
     * Moves the listener from the old property to the new one, then fires a state change so the
     * spinner rereads the value. newProperty must not be null.
     */
    public void setProperty(final MutableProperty newProperty) {
        if (property != null) {
            property.removePropertyListener(propertyListener);
        }

        // Set new value
        property = newProperty;
        newProperty.addPropertyListener(propertyListener);

        // Notify of new value
        fireStateChanged();
    }

}
