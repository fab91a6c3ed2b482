/*
 * Lays out up to three nodes in a JavaFX BorderPane, with centre, east and west going to its
 * centre, right and left slots. Each setter returns the panel so that calls can be chained, and
 * the pane itself is the native node.
 */
package com.daltevex.crossplatform.javafx;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPFillMiddlePanel;

import javafx.scene.Node;
import javafx.scene.layout.BorderPane;

/**
 * The centre takes all remaining width; east and west keep their preferred widths.
 */
public class JavaFXFillMiddlePanel extends AbstractJavaFXComponent<Node> implements CPFillMiddlePanel<Node> {
    private final BorderPane pane = new BorderPane();

    @Override
    public CPFillMiddlePanel<Node> setCenter(CPComponent<Node> component) {
        // Calling a setter again replaces the node already in that slot.
        pane.setCenter(component.getNativeComponent());
        return this;
    }

    @Override
    public CPFillMiddlePanel<Node> setEast(CPComponent<Node> component) {
        pane.setRight(component.getNativeComponent());
        return this;
    }

    @Override
    public CPFillMiddlePanel<Node> setWest(CPComponent<Node> component) {
        pane.setLeft(component.getNativeComponent());
        return this;
    }

    @Override
    public Node getNativeComponent() {
        return pane;
    }
}
