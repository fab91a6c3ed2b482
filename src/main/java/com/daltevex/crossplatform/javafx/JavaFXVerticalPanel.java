package com.daltevex.crossplatform.javafx;

import com.daltevex.crossplatform.CPVerticalPanel;

import javafx.scene.Node;

/**
 * Children in a column, top to bottom.
 */
public class JavaFXVerticalPanel extends AbstractJavaFXWeightedPanel implements CPVerticalPanel<Node> {
    public JavaFXVerticalPanel() {
        super(false);
    }
}
