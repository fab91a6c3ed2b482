package com.daltevex.high_d.filters.javafx;

import com.daltevex.high_d.filters.AbstractCategoricalFilterComponent;
import com.daltevex.molap.subset.BinningDimension;

/**
 * Keys of a JavaFX categorical filter: the same as in Swing, since they act on the toolkit-neutral
 * component (arrows move the probe, space filters to the probed bin, escape filters nothing).
 */
class DefaultKeyListener<Bin> extends com.daltevex.high_d.filters.swing.DefaultKeyListener<Bin> {

    DefaultKeyListener(AbstractCategoricalFilterComponent<?, ?, ?, ?, ?, Bin> component, BinningDimension<?, Bin> dimension) {
        super(component, dimension);
    }
}
