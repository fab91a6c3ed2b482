/*
 * Binds the shared distributions controller logic to the given view, with the graphics types fixed
 * to JavaFX Node and Color.
 */
package com.daltevex.high_d.distributions.javafx;

import com.daltevex.high_d.distributions.AbstractDistributionsController;
import com.daltevex.high_d.distributions.DistributionsView;

import javafx.scene.Node;
import javafx.scene.paint.Color;

/**
 * Controller for the JavaFX distributions view.
 */
public class JavaFXDistributionsController<Row, Column, Value, Bin> extends AbstractDistributionsController<Node,Color,Row,Column,Value,Bin> {

    public JavaFXDistributionsController(DistributionsView view) {
        setView(view);
    }
}
