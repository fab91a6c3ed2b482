/*
 * Binds the switch to a boolean property and shows or hides it.
 */
package com.daltevex.crossplatform;

import com.daltevex.properties.MutableProperty;

/**
 * An on/off control.
 */
public interface CPSwitch<Component> extends CPComponent<Component> {
    void setProperty(MutableProperty<Boolean> property);

    void setVisible(boolean visible);
}
