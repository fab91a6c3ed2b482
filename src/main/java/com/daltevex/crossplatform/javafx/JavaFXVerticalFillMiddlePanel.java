/*
 * Wraps a BorderPane and places components in its centre, top and bottom slots; each setter
 * returns the panel itself, so calls chain, e.g. setNorth(a).setCenter(b).setSouth(c).
 */
package com.daltevex.crossplatform.javafx;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPVerticalFillMiddlePanel;

import javafx.scene.Node;
import javafx.scene.layout.BorderPane;

/**
 * The centre takes all remaining height; north and south keep their preferred heights.
 */
public class JavaFXVerticalFillMiddlePanel extends AbstractJavaFXComponent<Node> implements CPVerticalFillMiddlePanel<Node> {
    private final BorderPane pane = new BorderPane();

    @Override
    public CPVerticalFillMiddlePanel<Node> setCenter(CPComponent<Node> component) {
        // Setting a slot again replaces the component already there, since a BorderPane slot holds
        // one node.
        pane.setCenter(component.getNativeComponent());
        return this;
    }

    @Override
    public CPVerticalFillMiddlePanel<Node> setNorth(CPComponent<Node> component) {
        pane.setTop(component.getNativeComponent());
        return this;
    }

    @Override
    public CPVerticalFillMiddlePanel<Node> setSouth(CPComponent<Node> component) {
        pane.setBottom(component.getNativeComponent());
        return this;
    }

    @Override
    public Node getNativeComponent() {
        return pane;
    }
}
