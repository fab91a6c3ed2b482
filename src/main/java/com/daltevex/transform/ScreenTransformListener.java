package com.daltevex.transform;

/**
 * Told when a screen transform maps world values to other pixels than before.
 */
public interface ScreenTransformListener {
    void transformChanged(ScreenTransformEvent event);
}
