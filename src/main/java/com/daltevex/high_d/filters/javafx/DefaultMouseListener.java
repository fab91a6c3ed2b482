package com.daltevex.high_d.filters.javafx;

import com.daltevex.high_d.filters.AbstractCategoricalFilterComponent;

/**
 * Clicks and rubber bands of a JavaFX categorical filter: the same as in Swing, since they act on
 * the toolkit-neutral component.
 */
class DefaultMouseListener<Bin> extends com.daltevex.high_d.filters.swing.DefaultMouseListener<Bin> {

    DefaultMouseListener(AbstractCategoricalFilterComponent<?, ?, ?, ?, ?, Bin> component) {
        super(component);
    }
}
