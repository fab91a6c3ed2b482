/*
 * Backs the cross-platform split menu button with a single Swing JButton, whose default command is
 * bound as its Action.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.command.UICommand;
import com.daltevex.crossplatform.CPSplitMenuButton;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * SplitButton widget.
 *
 */
public class SwingSplitMenuButton extends AbstractSwingComponent<JComponent> implements CPSplitMenuButton<JComponent> {
    private final JButton nativeComponent;

    public SwingSplitMenuButton() {
        nativeComponent = new JButton();
        // TODO: SwingSplitMenuButton is very similar to SwingMenuButton
    }

    @Override
    public void setDefaultCommand(final UICommand command) {
        // The action's name is read from the title once, so later title changes do not reach the
        // button. setAction also copies the new action's enabled state, which is true for a fresh
        // AbstractAction. That undoes an earlier setEnabled(false), so call setEnabled after this.
        nativeComponent.setAction(new AbstractAction(command.titleProperty().getValue()) {
            @Override
            public void actionPerformed(ActionEvent e) {
                command.execute();
            }
        });
    }

    @Override
    public void addCommand(UICommand command) {
    }

    @Override
    public void setEnabled(boolean enabled) {
        nativeComponent.setEnabled(enabled);
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }
}
