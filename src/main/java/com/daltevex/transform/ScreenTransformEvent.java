package com.daltevex.transform;

import java.util.EventObject;

/**
 * A change of a screen transform: its world window, screen size or margins.
 */
public class ScreenTransformEvent extends EventObject {
    public ScreenTransformEvent(Object source) {
        super(source);
    }
}
