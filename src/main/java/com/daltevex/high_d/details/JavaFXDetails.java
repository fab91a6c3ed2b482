package com.daltevex.high_d.details;

import com.daltevex.high_d.HighDFactory;
import com.daltevex.table.javafx.JavaFXTableFactory;

import javafx.scene.Node;
import javafx.scene.paint.Color;

public class JavaFXDetails<Row, Column> extends AbstractDetails<Node, Color, Row, Column> {

    /**
     * Creates a default view for row details.
     *
     * @param factory factory
     */
    public JavaFXDetails(HighDFactory<Node, Color, ?, ?, Row, Column, ?> factory) {
        // The raw cast lets the wildcard-typed factory through, and row details are shown with the
        // shared JavaFX table factory instance.
        super((HighDFactory) factory, JavaFXTableFactory.getInstance());
    }

}
