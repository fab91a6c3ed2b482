package com.daltevex.slider;

/**
 * The values behind a range slider: a scale from minimum to maximum and the selected range from
 * the current minimum to the current maximum, with the limits the two ends may move within. The
 * source arguments name who makes a change.
 */
public interface RangeSliderModel {
    double getMinimum();

    double getMaximum();

    /**
     * The width of the scale, positive also on an inverted scale.
     */
    double getExtent();

    double getCurrentMinimum();

    double getCurrentMaximum();

    double getCurrentExtent();

    void setValues(Object src, double min, double max);

    /**
     * The range the current minimum may take.
     */
    double getLowerMinimumValue();

    double getLowerMaximumValue();

    /**
     * The range the current maximum may take.
     */
    double getUpperMinimumValue();

    double getUpperMaximumValue();

    /**
     * The limits of the selected range's width.
     */
    double getMinimumExtent();

    double getMaximumExtent();

    /**
     * Whether the selected range covers the whole scale.
     */
    boolean isFullRange();

    void reset(Object src);

    void addSliderListener(RangeSliderListener listener);

    void removeSliderListener(RangeSliderListener listener);
}
