/*
 * Specializes clustering for JavaFX by supplying a categorical filter component built on the
 * binning dimension and the factory's visual.
 */
package com.daltevex.high_d.clustering;

import com.daltevex.high_d.HighDFactory;
import com.daltevex.high_d.filters.CategoricalFilterComponent;
import com.daltevex.high_d.filters.javafx.DefaultJavaFXCategoricalFilterComponent;

import javafx.scene.Node;
import javafx.scene.paint.Color;

public class JavaFXClustering<Row, Column> extends AbstractClustering<Node, Color, Row, Column> {
    public JavaFXClustering(HighDFactory<Node, Color, ?, ?, Row, Column, ?> factory) {
        // The raw cast drops the wildcard type arguments so the factory fits the superclass
        // constructor.
        super((HighDFactory) factory);
    }

    public CategoricalFilterComponent<Node, Color> createCategoricalFilterComponent(HighDFactory factory) {
        // binningDimension is inherited from the superclass.
        return new DefaultJavaFXCategoricalFilterComponent(binningDimension, factory.getVisual(), null);
    }

}
