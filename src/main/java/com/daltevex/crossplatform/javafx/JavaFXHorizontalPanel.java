package com.daltevex.crossplatform.javafx;

import com.daltevex.crossplatform.CPHorizontalPanel;

import javafx.scene.Node;

/**
 * Children in a row, left to right.
 */
public class JavaFXHorizontalPanel extends AbstractJavaFXWeightedPanel implements CPHorizontalPanel<Node> {
    public JavaFXHorizontalPanel() {
        super(true);
    }
}
