/*
 * Clustering panel contract: setModel binds it to a factory and binning dimension, and
 * getNativeComponent returns its widget.
 */
package com.daltevex.high_d.clustering;

import com.daltevex.high_d.HighDFactory;
import com.daltevex.molap.subset.SingleBinningDimension;

public interface Clustering<Component, Color, Row, Column> {
    void setModel(final HighDFactory factory, final SingleBinningDimension<Row, ?> model);

    Component getNativeComponent();
}
