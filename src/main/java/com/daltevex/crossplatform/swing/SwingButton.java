/*
 * Wraps a JButton whose clicks run the Command that is set at that moment. Both constructors route
 * the button's action events through one listener field by way of WeakActionListeners, and the
 * Property constructor also keeps the label in step with the property's value.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.command.Command;
import com.daltevex.crossplatform.CPButton;
import com.daltevex.helper.WeakActionListeners;
import com.daltevex.properties.Property;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;

public class SwingButton extends AbstractSwingComponent<JComponent> implements CPButton<JComponent> {

    private final JButton nativeComponent;
    /**
     * Read at click time, so setCommand takes effect on the next click; while it is null, clicks
     * do nothing.
     */
    private Command command;
    private final WeakActionListeners actionListeners = new WeakActionListeners();
    /**
     * Held in a final field, so this listener stays reachable as long as the SwingButton itself.
     */
    private final ActionListener actionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (command != null) {
                command.execute();
            }
        }
    };

    public SwingButton(String text) {
        this.nativeComponent = new JButton(text);
        nativeComponent.addActionListener(actionListeners.create(actionListener, nativeComponent));
    }

    public SwingButton(Property<String> text) {
        // The label starts from the property's current value; later changes arrive through the
        // listener, which applies the event's new value.
        this.nativeComponent = new JButton(text.getValue());
        text.addPropertyListener(new PropertyListener<String>() {
            @Override
            public void propertyChanged(PropertyEvent<String> event) {
                nativeComponent.setText(event.getNewValue());
            }
        });
        nativeComponent.addActionListener(actionListeners.create(actionListener, nativeComponent));
    }

    @Override
    public void setCommand(Command command) {
        this.command = command;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.nativeComponent.setEnabled(enabled);
    }

    @Override
    public void setVisible(boolean visible) {
        this.nativeComponent.setVisible(visible);
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }
}
