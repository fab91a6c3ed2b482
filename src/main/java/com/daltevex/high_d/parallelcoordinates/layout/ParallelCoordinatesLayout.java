package com.daltevex.high_d.parallelcoordinates.layout;

import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.igraphics.Rectangle2D;

import java.util.List;

/**
 * Where the parts of a parallel coordinates view stand, in the view's pixels. The axis groups of
 * one depth of the group hierarchy form a level: a horizontal band of the view, the levels one
 * below the other. Within its band a group has its header (when it has a view), then one header
 * per axis, then the axes' sliders, on which the lines of the level are drawn.
 */
public interface ParallelCoordinatesLayout {

    int getLevelCount();

    /**
     * The part of the level's band where its lines are drawn: the full width, the sliders' height.
     */
    Rectangle2D getLevelBounds(int level);

    /**
     * The groups of the level, left to right.
     */
    List<AxisGroupModel> getAxisGroups(int level);

    /**
     * The header of the group, or null when it has no view.
     */
    Rectangle2D getHeaderBounds(AxisGroupModel axisGroup);

    /**
     * The header of an axis; null for an axis that is not shown in the group.
     */
    Rectangle2D getHeaderBounds(AxisGroupModel axisGroup, AxisModel axisModel);

    /**
     * The slider of an axis, gaps for its handles included.
     */
    Rectangle2D getSliderBounds(AxisGroupModel axisGroup, AxisModel axisModel);

    /**
     * The line the axis's values run along: zero wide at the axis's x, from its maximum at the top
     * to its minimum at the bottom.
     */
    Rectangle2D getTrackBounds(AxisGroupModel axisGroup, AxisModel axisModel);

    /**
     * The location (0 to 1, as the group's axis locations have it) at which an axis of the group
     * stands at the view's x; NaN for a group not laid out. Used to drag an axis.
     */
    double getLocation(AxisGroupModel axisGroup, double x);
}
