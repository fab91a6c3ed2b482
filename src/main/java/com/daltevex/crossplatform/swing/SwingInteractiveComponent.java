/*
 * Wraps a Swing component, given at construction and never replaced, for use where the
 * interactive-component base class is expected.
 */
package com.daltevex.crossplatform.swing;

import javax.swing.JComponent;

/**
 * General implementation of a Java Swing interactive component
 *
 */
public class SwingInteractiveComponent<Component extends JComponent> extends AbstractSwingInteractiveComponent<Component> {
    private final Component component;

    public SwingInteractiveComponent(Component component) {
        this.component = component;
    }

    @Override
    public Component getNativeComponent() {
        return component;
    }
}
