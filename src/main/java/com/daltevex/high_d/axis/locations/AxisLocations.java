package com.daltevex.high_d.axis.locations;

import com.daltevex.high_d.axis.Alignment;
import com.daltevex.high_d.axis.AxisModel;

/**
 * Where the axes of a group stand across the plot, as fractions from 0 to 1, and moving them by
 * location (which reorders them).
 */
public interface AxisLocations {

    Double getLocation(Alignment alignment, AxisModel axisModel);

    /**
     * Moves the axis towards the given location in the order.
     */
    void setLocation(Alignment alignment, AxisModel axisModel, double location);

    /**
     * Like setLocation, and the axis reports the given location until stopDragging.
     */
    void drag(Alignment alignment, AxisModel axisModel, double location);

    void stopDragging();
}
