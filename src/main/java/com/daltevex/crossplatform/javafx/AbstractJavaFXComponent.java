package com.daltevex.crossplatform.javafx;

import com.daltevex.crossplatform.CPComponent;

import javafx.scene.Node;

/**
 * Base of the JavaFX components. The style classes go into the node's style class list, where
 * JavaFX style sheets apply them; the classes the node had of its own (such as "button") stay.
 */
public abstract class AbstractJavaFXComponent<Component extends Node> implements CPComponent<Component> {

    /**
     * Key of the node property remembering the classes set last, so the next call replaces them.
     */
    private static final String STYLE_CLASS = "styleClass";

    @Override
    public void setStyleClass(String... styleClasses) {
        setStyleClass(this, styleClasses);
    }

    /**
     * Replaces the style classes set earlier through this method by the given ones.
     */
    public static void setStyleClass(CPComponent<? extends Node> component, String... styleClasses) {
        Node node = component.getNativeComponent();
        String[] classes = styleClasses != null ? styleClasses.clone() : new String[0];
        String[] old = (String[]) node.getProperties().put(STYLE_CLASS, classes);
        if (old != null) {
            node.getStyleClass().removeAll(old);
        }
        node.getStyleClass().addAll(classes);
    }
}
