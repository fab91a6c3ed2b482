/*
 * Backs the cross-platform menu button with a Swing JButton, created once in the constructor and
 * returned by getNativeComponent for placement in Swing containers.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPMenuButton;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Menu-button widget.
 *
 */
public class SwingMenuButton extends AbstractSwingComponent<JComponent> implements CPMenuButton<JComponent> {
    private final JButton nativeComponent;

    public SwingMenuButton() {
        nativeComponent = new JButton();
        // TODO: Finish SwingMenuButton implementation.
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }
}
