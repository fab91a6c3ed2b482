/*
 * Swing binding of the shared clustering logic: it fixes native components to JComponent and
 * colors to java.awt.Color, and supplies the Swing widget used for categorical filtering.
 */
package com.daltevex.high_d.clustering.swing;

import com.daltevex.high_d.HighDFactory;
import com.daltevex.high_d.clustering.AbstractClustering;
import com.daltevex.high_d.filters.CategoricalFilterComponent;
import com.daltevex.high_d.filters.swing.DefaultSwingCategoricalFilterComponent;

import java.awt.Color;

import javax.swing.JComponent;

public class SwingClustering<Row, Column> extends AbstractClustering<JComponent, Color, Row, Column> {

    public SwingClustering(HighDFactory<JComponent, Color, ?, ?, Row, Column, ?> factory) {
        // The raw cast lets a factory whose remaining type arguments are wildcards reach the
        // superclass constructor.
        super((HighDFactory) factory);
    }

    public CategoricalFilterComponent<JComponent, Color> createCategoricalFilterComponent(HighDFactory factory) {
        // Builds the filter on the inherited binning dimension and the factory's visual, with null
        // as the third argument.
        return new DefaultSwingCategoricalFilterComponent(binningDimension, factory.getVisual(), null);
    }
}
