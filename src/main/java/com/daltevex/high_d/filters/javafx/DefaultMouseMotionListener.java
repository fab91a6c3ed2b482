package com.daltevex.high_d.filters.javafx;

import com.daltevex.high_d.filters.AbstractCategoricalFilterComponent;

/**
 * Probes the bin under the pointer and stretches the rubber band, the same as in Swing.
 */
class DefaultMouseMotionListener<Bin> extends com.daltevex.high_d.filters.swing.DefaultMouseMotionListener<Bin> {

    DefaultMouseMotionListener(AbstractCategoricalFilterComponent<?, ?, ?, ?, ?, Bin> component) {
        super(component);
    }
}
