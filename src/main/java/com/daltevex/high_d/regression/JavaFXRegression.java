/*
 * Binds the regression base class to JavaFX nodes and colors and passes the given factory to the
 * superclass through a raw cast.
 */
package com.daltevex.high_d.regression;

import com.daltevex.high_d.HighDFactory;

import javafx.scene.Node;
import javafx.scene.paint.Color;

/**
 * JavaFX implementation of the regression.
 */
public class JavaFXRegression<Row, Column> extends AbstractRegression<Node, Color, Row, Column> {
    public JavaFXRegression(HighDFactory<Node, Color, ?, ?, Row, Column, ?> factory) {
        super((HighDFactory) factory);
    }
}
