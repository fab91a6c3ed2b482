package com.daltevex.properties.swing;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

import javax.swing.SpinnerNumberModel;

/**
 * Number spinner model.
 */
public class PropertyNumberSpinnerModel<V extends Number> extends SpinnerNumberModel {

    private MutableProperty<V> property;

    public PropertyNumberSpinnerModel(MutableProperty<V> property) {
        this.property = property;

        // Makes the spinner reread getValue whenever the property changes elsewhere.
        property.addPropertyListener(new PropertyListener<V>() {
            @Override
            public final void propertyChanged(PropertyEvent<V> vPropertyEvent) {
                fireStateChanged();
            }
        });
    }

    /**
     * Returns the current value from the underlying property
     *
     * @return the value
     */
    @Override
    public V getValue() {
        if (property != null) {
            return property.getValue();
        } else {
            return null;
        }
    }

    /**
     * Assigns the value to the underlying property unless it is the current instance.
     *
     * @param value the new value of the property
     */
    @Override
    public void setValue(Object value) {
        // Compares references, so an equal but distinct instance is still written and fires a
        // state change.
        if (getValue() != value) {
            // The cast to V is erased and checks nothing at runtime; a Double passed here is
            // stored as-is even in a property declared for Integer.
            property.setValue((V) value);
            fireStateChanged();
        }
    }

    @Override
    public Object getNextValue() {
        // Integers, Longs, Shorts and Floats step by 1 and keep their type. Other Number types
        // return a Double. A null value gives null.
        if (getValue() instanceof Integer) {
            return (Integer) getValue() + 1;
        } else if (getValue() instanceof Long) {
            return (Long) getValue() + 1;
        } else if (getValue() instanceof Short) {
            return (short) ((Short) getValue() + 1);
        } else if (getValue() instanceof Float) {
            return (Float) getValue() + 1;
        } else if (getValue() instanceof Number) {
            return getValue().doubleValue() + 1;
        } else {
            return null;
        }
    }

    @Override
    public Object getPreviousValue() {
        if (getValue() instanceof Integer) {
            return (Integer) getValue() - 1;
        } else if (getValue() instanceof Long) {
            return (Long) getValue() - 1;
        } else if (getValue() instanceof Short) {
            return (short) ((Short) getValue() - 1);
        } else if (getValue() instanceof Float) {
            return (Float) getValue() - 1;
        } else if (getValue() instanceof Number) {
            return getValue().doubleValue() - 1;
        } else {
            return null;
        }
    }

}
