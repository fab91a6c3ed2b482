/*
 * Wraps a plain Swing button that shows a colour and runs a command on each press. Its action
 * listener is created through a weak-listener helper that is given the button.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.command.Command;
import com.daltevex.crossplatform.CPColorButton;
import com.daltevex.helper.WeakActionListeners;
import com.daltevex.igraphics.CPColor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;

public class SwingColorButton extends AbstractSwingComponent<JComponent> implements CPColorButton<JComponent, java.awt.Color> {

    private final JButton nativeComponent;
    private final WeakActionListeners actionListeners = new WeakActionListeners();

    public SwingColorButton(CPColor<java.awt.Color> color, final Command command) {
        nativeComponent = new JButton();
        // The button shows its colour as its background, as the colour picker does.
        nativeComponent.setBackground(color != null ? color.getNativeColor() : null);
        // Each action event calls command.execute once. A null command fails only at the first
        // press, not at construction.
        nativeComponent.addActionListener(actionListeners.create(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                command.execute();
            }
        }, nativeComponent));
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }

}
