/*
 * Adapts the shared scatter plot matrix component to JavaFX. The superclass builds its canvas from
 * the JavaFX factory, and this class reports that canvas's size, repaints it and exposes its node.
 */
package com.daltevex.high_d.scatterplotmatrix.javafx;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.high_d.scatterplotmatrix.AbstractScatterPlotMatrixComponent;

import javafx.scene.Node;
import javafx.scene.paint.Color;

/**
 * JavaFX scatter plot matrix component.
 *
 * @param <Row>    Row ID
 * @param <Column> Column ID
 */
public class JavaFXScatterPlotMatrixComponent<Row, Column> extends AbstractScatterPlotMatrixComponent<Node, Color, Row, Column> {
    private final CPCanvas<Node> nativeComponent;

    /**
     * Constructs a new component.
     *
     * @param view view
     */
    public JavaFXScatterPlotMatrixComponent(JavaFXScatterPlotMatrixView<Row, Column> view) {
        super(view, JavaFXFactory.getInstance());
        // Keeps the canvas created by the superclass constructor so the overrides below can reach
        // it.
        this.nativeComponent = canvas;
    }

    @Override
    protected int getWidth() {
        // Truncates the canvas's fractional width, so 199.7 becomes 199.
        return (int) nativeComponent.getWidth();
    }

    @Override
    protected int getHeight() {
        return (int) nativeComponent.getHeight();
    }

    @Override
    protected void repaint() {
        nativeComponent.repaint();
    }

    @Override
    public void scheduleUpdate() {
        // Runs the inherited refresh before asking the canvas to refresh, in that order.
        refresh();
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
