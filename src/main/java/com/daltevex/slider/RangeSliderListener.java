package com.daltevex.slider;

/**
 * Told when the selected range of a range slider model moves or its scale changes.
 */
public interface RangeSliderListener {
    void sliderChanged(RangeSliderEvent event);

    void sliderScaleChanged(RangeSliderEvent event);
}
