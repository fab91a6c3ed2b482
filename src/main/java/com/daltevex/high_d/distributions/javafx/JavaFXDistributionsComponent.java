/*
 * Adapts the abstract distributions component to JavaFX by drawing on the canvas that the
 * superclass creates through the JavaFX factory. Size queries and repaints go to that canvas, with
 * its double width and height truncated to int. scheduleUpdate refreshes the superclass state
 * first and then the canvas, so the canvas draws from updated state.
 */
package com.daltevex.high_d.distributions.javafx;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.high_d.distributions.AbstractDistributionsComponent;
import com.daltevex.high_d.distributions.DistributionsView;

import javafx.scene.Node;
import javafx.scene.paint.Color;

public class JavaFXDistributionsComponent<Row, Column, Value, Bin> extends AbstractDistributionsComponent<Node, Color, Row, Column, Value, Bin> {

    private final CPCanvas<Node> nativeComponent;

    public JavaFXDistributionsComponent(DistributionsView<? extends Node, Color, Row, Column, Value, Bin> view) {
        super((DistributionsView) view, (CPFactory) JavaFXFactory.getInstance());
        // Keeps the canvas that the superclass constructor created so that later calls can reach
        // it.
        nativeComponent = canvas;
    }

    protected int getWidth() {
        return (int) nativeComponent.getWidth();
    }

    protected int getHeight() {
        return (int) nativeComponent.getHeight();
    }

    protected void repaint() {
        nativeComponent.repaint();
    }

    @Override
    public void scheduleUpdate() {
        refresh();
        // Runs after refresh so the canvas redraws what refresh just recomputed.
        nativeComponent.refresh();
    }

    @Override
    public Node getNativeComponent() {
        return nativeComponent.getNativeComponent();
    }

    public void setStyleClass(String... styleClasses) {
        nativeComponent.setStyleClass(styleClasses);
    }
}
