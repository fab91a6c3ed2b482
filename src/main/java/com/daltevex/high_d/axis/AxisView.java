package com.daltevex.high_d.axis;

import com.daltevex.crossplatform.CPComponent;

/**
 * The widget that shows one axis: a range slider over the axis model's interval.
 *
 * @param <Component> the toolkit's widget type
 */
public interface AxisView<Component> extends CPComponent<Component> {

    AxisModel getModel();

    /**
     * The width the axis wants in a layout, in pixels.
     */
    int getPreferredWidth();

    /**
     * Pixels kept free before the track starts (room for a handle).
     */
    int getBeforeTrackGap();

    /**
     * Pixels kept free after the track ends.
     */
    int getAfterTrackGap();
}
