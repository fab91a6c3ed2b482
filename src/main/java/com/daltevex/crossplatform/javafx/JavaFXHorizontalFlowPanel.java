package com.daltevex.crossplatform.javafx;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPHorizontalFlowPanel;

import javafx.scene.Node;
import javafx.scene.layout.HBox;

/**
 * Children in a row at their preferred widths.
 */
public class JavaFXHorizontalFlowPanel extends AbstractJavaFXComponent<Node> implements CPHorizontalFlowPanel<Node> {
    private final HBox box = new HBox();

    /**
     * A null array leaves the row empty.
     */
    @SafeVarargs
    public JavaFXHorizontalFlowPanel(CPComponent<Node>... components) {
        if (components != null) {
            set(components);
        }
    }

    /**
     * The row holds exactly the given components afterwards.
     */
    @Override
    public void set(CPComponent<Node>... components) {
        box.getChildren().clear();
        for (CPComponent<Node> component : components) {
            add(component);
        }
    }

    @Override
    public void add(CPComponent<Node> component) {
        box.getChildren().add(component.getNativeComponent());
    }

    @Override
    public void setVisible(boolean visible) {
        box.setVisible(visible);
    }

    @Override
    public Node getNativeComponent() {
        return box;
    }
}
