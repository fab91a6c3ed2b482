package com.daltevex.properties.swing;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

import java.awt.Dimension;

import javax.swing.SpinnerNumberModel;

/**
 * A number model that updates one of the components of a {@link java.awt.Dimension} object.
 */
public class PropertyDimensionSpinnerModel extends SpinnerNumberModel {

    /**
     * Chooses which component of the Dimension this spinner edits.
     */
    public enum Axe {
        Width,
        Height;
    }

    private MutableProperty<Dimension> property;

    private final Axe axe;

    public PropertyDimensionSpinnerModel(final MutableProperty<Dimension> property, final Axe axe) {
        this.property = property;
        this.axe = axe;

        // Makes the spinner reread getValue whenever the dimension changes elsewhere.
        property.addPropertyListener(new PropertyListener<Dimension>() {
            @Override
            public final void propertyChanged(final PropertyEvent<Dimension> e) {
                fireStateChanged();
            }
        });
    }

    /**
     * Returns the selected component of the underlying dimension, or 0 if there is none.
     *
     * @return the value
     */
    @Override
    public Object getValue() {
        // Returns the component as a boxed Integer, or 0 when there is no dimension.
        final Dimension dimension = getDimension();
        if (dimension != null) {
            switch (axe) {
                case Width:
                    return dimension.width;
                case Height:
                    return dimension.height;
                default:
                    return null;
            }
        } else {
            return 0;
        }
    }

    public Dimension getDimension() {
        if (property != null) {
            return property.getValue();
        } else {
            return null;
        }
    }

    /**
     * Replaces the selected component of the underlying dimension.
     *
     * @param value the new value of the component
     */
    @Override
    public void setValue(Object value) {
        // Compares references, not equals. With autoboxed values only cached Integers from -128 to
        // 127 match, so an equal larger value still writes a new Dimension.
        if (getValue() != value) {
            final Dimension dimension = getDimension() != null ? getDimension() : new Dimension();
            switch (axe) {
                case Width:
                    // Requires an Integer value; a missing dimension counts as 0 x 0. A new Dimension is built
                    // rather than mutating the current one, so the property receives a different
                    // object.
                    property.setValue(new Dimension((Integer) value, dimension.height));
                    break;
                case Height:
                    property.setValue(new Dimension(dimension.width, (Integer) value));
                    break;
                default:
                    break;
            }
            fireStateChanged();
        }
    }

    @Override
    public Object getNextValue() {
        if (getValue() instanceof Integer) {
            // Steps by 1 with no bounds; for example, width 100 gives 101 next and 99 previous.
            return ((Integer) getValue()) + 1;
        } else if (getValue() instanceof Number) {
            return ((Number) getValue()).doubleValue() + 1;
        } else {
            return null;
        }
    }

    @Override
    public Object getPreviousValue() {
        if (getValue() instanceof Integer) {
            return ((Integer) getValue()) - 1;
        } else if (getValue() instanceof Number) {
            return ((Number) getValue()).doubleValue() - 1;
        } else {
            return null;
        }
    }

}
