package com.daltevex.slider;

/**
 * What a range slider does with the moves its controller reads from the mouse.
 */
public interface SliderBehavior {
    /**
     * A press beside the range on its minimum side.
     */
    void stepMinPressed();

    /**
     * A press beside the range on its maximum side.
     */
    void stepMaxPressed();

    /**
     * The thumb dragged to a new minimum and maximum.
     */
    void rangeMoved(double min, double max);

    void minMoved(double min);

    void maxMoved(double max);
}
