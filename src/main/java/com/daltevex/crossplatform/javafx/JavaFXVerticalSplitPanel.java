/*
 * Wraps a vertical SplitPane created with two empty placeholder panes, so both items exist from
 * the start and the setters replace them by index.
 */
package com.daltevex.crossplatform.javafx;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPSplitPanel;

import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.SplitPane;

/**
 * Top and bottom split, with the first widget above the divider and the last below it.
 */
public class JavaFXVerticalSplitPanel extends AbstractJavaFXComponent<Node> implements CPSplitPanel<Node> {
    /**
     * The placeholders keep indexes 0 and 1 valid; on an empty item list, set(0, …) would throw
     * IndexOutOfBoundsException.
     */
    private final SplitPane pane = new SplitPane(new javafx.scene.layout.Pane(), new javafx.scene.layout.Pane());

    public JavaFXVerticalSplitPanel() {
        // A SplitPane is horizontal by default, which would place the items side by side.
        pane.setOrientation(Orientation.VERTICAL);
    }

    @Override
    public void setFirstWidget(CPComponent<Node> component) {
        pane.getItems().set(0, component.getNativeComponent());
    }

    @Override
    public void setLastWidget(CPComponent<Node> component) {
        pane.getItems().set(1, component.getNativeComponent());
    }

    @Override
    public Node getNativeComponent() {
        return pane;
    }
}
