/*
 * Backs the cross-platform switch with a Swing JCheckBox, held as a plain JComponent and shown or
 * hidden through setVisible.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPSwitch;
import com.daltevex.properties.MutableProperty;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * CPSwitch implementation for Java-Swing.
 *
 */
public class SwingSwitch extends AbstractSwingComponent<JComponent> implements CPSwitch<JComponent> {
    private final JComponent nativeComponent;

    public SwingSwitch() {
        nativeComponent = new JCheckBox();
    }

    public SwingSwitch(MutableProperty<Boolean> on) {
        // Runs the no-argument constructor first so the check box exists before setProperty is
        // called.
        this();
        setProperty(on);
    }

    @Override
    public void setProperty(MutableProperty<Boolean> property) {
    }

    public void setVisible(boolean visible) {
        nativeComponent.setVisible(visible);
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }
}
