package com.daltevex.high_d.filters.javafx;

import com.daltevex.high_d.filters.AbstractCategoricalFilterComponent;

/**
 * Draws the bars of a JavaFX categorical filter, the same as in Swing, since it draws through the
 * toolkit-neutral graphics.
 */
class FilterIDrawing<Color, Bin> extends com.daltevex.high_d.filters.swing.FilterIDrawing<Color, Bin> {

    FilterIDrawing(AbstractCategoricalFilterComponent<?, Color, ?, ?, ?, Bin> component) {
        super(component);
    }
}
