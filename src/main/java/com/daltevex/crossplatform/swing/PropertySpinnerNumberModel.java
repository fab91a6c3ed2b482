/*
 * Adapts a MutableProperty to a SpinnerNumberModel, so a JSpinner reads and writes the property
 * directly instead of the model's own stored value. A listener on the property fires the model's
 * change event, so edits made elsewhere also refresh the spinner.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

import javax.swing.SpinnerNumberModel;

public class PropertySpinnerNumberModel<E> extends SpinnerNumberModel {

    private final MutableProperty<E> property;

    public PropertySpinnerNumberModel(MutableProperty<E> property) {
        this.property = property;
        property.addPropertyListener(new PropertyListener<E>() {
            @Override
            public void propertyChanged(PropertyEvent<E> event) {
                fireStateChanged();
            }
        });
    }

    @Override
    public Object getValue() {
        return property.getValue();
    }

    @Override
    public void setValue(Object value) {
        property.setValue((E) value);
    }

    @Override
    public Object getNextValue() {
        // Steps by one whatever the model's step size: an Integer 5 gives 6, any other Number such
        // as 2.5 gives 3.5 as a Double, and a non-number value gives null.
        if (getValue() instanceof Integer) {
            return (Integer) getValue() + 1;

        } else if (getValue() instanceof Number) {
            return ((Number) getValue()).doubleValue() + 1;
        }

        return null;
    }

    @Override
    public Object getPreviousValue() {
        if (getValue() instanceof Integer) {
            return (Integer) getValue() - 1;

        } else if (getValue() instanceof Number) {
            return ((Number) getValue()).doubleValue() - 1;
        }

        return null;
    }
}
