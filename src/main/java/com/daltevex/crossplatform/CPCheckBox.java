/*
 * A check box with a three-valued state that can also be disabled.
 */
package com.daltevex.crossplatform;

public interface CPCheckBox<Component> extends CPComponent<Component> {
    enum State {
        Checked, Unchecked, Undefined
    }

    State getState();

    void setState(State state);

    void setEnabled(boolean enabled);
}
