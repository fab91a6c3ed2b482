/*
 * Renders the header text as a JButton built once in the constructor. That button is returned as
 * the native component.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPHeader;

import javax.swing.JButton;
import javax.swing.JComponent;

public class SwingHeader extends AbstractSwingComponent<JComponent> implements CPHeader<JComponent> {

    private final JButton button;

    public SwingHeader(String text) {
        button = new JButton(text);
    }

    @Override
    public JComponent getNativeComponent() {
        return button;
    }
}
