package com.daltevex.slider;

/**
 * Turns the mouse gestures on a slider view into calls of its behaviour.
 */
public interface SliderController {
}
