/*
 * Maps each axis in an order to a position between 0 and 1 and reorders an axis once it is moved
 * past a neighbour's position. A position comes from the axis's index and a count capped by
 * maxDimensions, under one of four alignments. While a drag is active the dragged axis reports the
 * pointer location instead; drag is called with each move and stopDragging when the drag ends.
 */
package com.daltevex.high_d.axis.locations;

import com.daltevex.high_d.axis.Alignment;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.order.MutableVisibleOrder;
import com.daltevex.properties.Property;

public class DefaultAxisLocations<Row, C> implements AxisLocations {

    private final MutableVisibleOrder<AxisModel<Row, C>> axisOrder;
    private final Property<Integer> maxDimensions;

    /**
     * Compared by identity in getLocation; null means no drag is in progress.
     */
    private AxisModel dragged = null;
    private double draggedLocation = Double.NaN;

    public DefaultAxisLocations(final MutableVisibleOrder<AxisModel<Row, C>> axisOrder, final Property<Integer> maxDimensions) {
        this.axisOrder = axisOrder;
        this.maxDimensions = maxDimensions;
    }

    @Override
    public Double getLocation(Alignment alignment, AxisModel axisModel) {
        if (dragged == axisModel) {
            return draggedLocation;
        }

        final int index = axisOrder.indexOf(axisModel);
        // The count is capped by maxDimensions, so axes at or past the cap get positions beyond 1.
        // Example: five axes with a cap of 3 give size 3, and Center for index 1 is 1/6 + 1/3 =
        // 0.5.
        final int size = Math.min(maxDimensions.getValue(), axisOrder.size());

        final double result;
        switch (alignment) {
            case Left:
                result = index / (double) size;
                break;
            case Right:
                result = (index + 1) / (double) size;
                break;
            case Center:
                final double gap = 1d / (double) size;
                result =  gap / 2d + index / (double) size;
                break;
            case Fill:
                // Fill puts the first and last shown axes at 0 and 1: size 3 gives 0, 0.5 and 1. A
                // single axis gets 0, avoiding division by zero.
                result = size > 1 ? index / (double) (size - 1) : 0d;
                break;
            default:
                result = Double.NaN;
        }
        return result;
    }

    @Override
    public void setLocation(final Alignment alignment, final AxisModel axisModel, final double location) {
        // Check if it's too far to the left

        final AxisModel previous;
        // Each call moves the axis at most one step each way, so passing several neighbours takes
        // several calls.
        if ((previous = axisOrder.previous(axisModel)) != null && location < getLocation(alignment, previous)) {
            axisOrder.moveToPrevious(axisModel, false);
        }

        final AxisModel next;
        if ((next = axisOrder.next(axisModel)) != null && location > getLocation(alignment, next)) {
            axisOrder.moveToNext(axisModel, false);
        }
    }

    @Override
    public void drag(final Alignment alignment, final AxisModel model, final double location) {
        dragged = model;
        // The pointer location is kept until stopDragging, so getLocation follows the pointer
        // while the order is rearranged beneath it.
        draggedLocation = location;

        setLocation(alignment, model, location);
    }

    @Override
    public void stopDragging() {
        dragged = null;
    }



}
