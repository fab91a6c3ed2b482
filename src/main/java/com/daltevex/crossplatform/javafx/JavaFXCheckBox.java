/*
 * Wraps a JavaFX CheckBox as a cross-platform check box. The constructor links the box's selected
 * flag to the given Boolean property, getState and setState map that flag to State, and setEnabled
 * flips the box's disable flag.
 */
package com.daltevex.crossplatform.javafx;

import com.daltevex.crossplatform.CPCheckBox;
import com.daltevex.crossplatform.javafx.property.JavaFXPropertyHelper;
import com.daltevex.properties.MutableProperty;

import javafx.scene.Node;
import javafx.scene.control.CheckBox;

/**
 * A check box showing and setting a property; without a property it is disabled.
 */
public class JavaFXCheckBox extends AbstractJavaFXComponent<Node> implements CPCheckBox<Node> {
    private final CheckBox checkBox;

    public JavaFXCheckBox(String label, MutableProperty<Boolean> property) {
        checkBox = new CheckBox(label);
        if (property != null) {
            JavaFXPropertyHelper.bindBidirectional(property, checkBox.selectedProperty());
        }
        checkBox.setDisable(property == null);
    }

    @Override
    public State getState() {
        // Only the selected flag is read, so this returns Checked or Unchecked and never
        // Undefined.
        return checkBox.isSelected() ? State.Checked : State.Unchecked;
    }

    /**
     * Undefined shows as unchecked.
     */
    @Override
    public void setState(State state) {
        checkBox.setSelected(state == State.Checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        checkBox.setDisable(!enabled);
    }

    @Override
    public Node getNativeComponent() {
        return checkBox;
    }
}
