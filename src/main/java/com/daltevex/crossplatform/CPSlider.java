package com.daltevex.crossplatform;

import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.properties.MutableProperty;

public interface CPSlider<Component> extends CPComponent<Component> {
    void setMinimum(double minimum);

    void setMaximum(double maximum);

    void setProperty(MutableProperty<Number> property);

    /**
     * The slider then shows and edits the interval, within its bounds.
     */
    void setInterval(MutableBoundedInterval interval);
}
