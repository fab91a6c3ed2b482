package com.daltevex.properties.swing;

import com.daltevex.properties.MutableProperty;

/**
 * Generic implementation of a {@code ButtonModel}
 * for editing a {@code BooleanProperty}.
 *
 */
public class BooleanPropertyButtonModel extends PropertyButtonModel<Boolean> {

    /**
     * Selected writes true and unselected writes false; the property value must not be null.
     */
    public BooleanPropertyButtonModel(final MutableProperty<Boolean> property) {
        super(property, true, false);
    }

}
