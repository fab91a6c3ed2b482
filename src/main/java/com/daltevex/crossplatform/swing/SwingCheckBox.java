/*
 * Binds a Swing check box to a Boolean mutable property through a button model, so toggling the
 * box writes to the property. A direct get and set of the state sits on top of that binding. The
 * box is enabled only while a property is bound.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPCheckBox;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.swing.BooleanPropertyButtonModel;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class SwingCheckBox extends AbstractSwingComponent<JComponent> implements CPCheckBox<JComponent> {

    private final JCheckBox nativeComponent;

    public SwingCheckBox(String label, MutableProperty<Boolean> property) {
        nativeComponent = label != null ? new JCheckBox(label) : new JCheckBox();
        setProperty(property);
    }

    public SwingCheckBox(MutableProperty<Boolean> property) {
        this(null, property);
    }

    /**
     * A null property keeps the previous model and disables the box. A non-null property installs
     * a fresh model and enables the box, which overrides an earlier setEnabled(false).
     */
    public void setProperty(MutableProperty<Boolean> property) {
        if (property != null) {
            nativeComponent.setModel(new BooleanPropertyButtonModel(property));
        }
        nativeComponent.setEnabled(property != null);
    }

    @Override
    public State getState() {
        if (nativeComponent.isSelected()) {
            return State.Checked;
        }
        return State.Unchecked;
    }

    @Override
    public void setState(State state) {
        switch (state) {
            case Checked:
                nativeComponent.setSelected(true);
                break;
            case Unchecked:
                nativeComponent.setSelected(false);
                break;
            // Swing has no third state, so Undefined shows as unchecked and getState then reports
            // Unchecked.
            case Undefined:
                nativeComponent.setSelected(false);
                break;
        }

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
