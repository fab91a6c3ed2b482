package com.daltevex.treemap;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.implementation.OverrideProperty;

/**
 * Combination of overriding property and default value to decide which value is taken.
 */
public class MutableAlgorithmOverrideProperty extends OverrideProperty<Algorithm> {
    public MutableAlgorithmOverrideProperty(final MutableProperty<Boolean> overrideDefaults, final MutableProperty<Algorithm> defaultProperty) {
        super(overrideDefaults, defaultProperty);
    }

    protected MutableProperty<Algorithm> createOverrideProperty() {
        // The override starts out holding the default property's current algorithm.
        return addProperty(new MutableAlgorithmProperty(defaultProperty.getValue()));
    }
}
