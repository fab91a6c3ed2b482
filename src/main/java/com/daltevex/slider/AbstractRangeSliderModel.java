/*
 * Supplies isFullRange: true only when both current ends equal the scale ends exactly.
 */
package com.daltevex.slider;

/**
 * What range slider models share.
 */
public abstract class AbstractRangeSliderModel implements RangeSliderModel {
    public boolean isFullRange() {
        return getCurrentMinimum() == getMinimum() && getCurrentMaximum() == getMaximum();
    }
}
