package com.daltevex.high_d.axis.hierarchy;

import com.daltevex.hierarchy.Hierarchy;
import com.daltevex.high_d.axis.AxisFactory;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;

/**
 * The axes of a data frame's columns, one per column, sorted into a hierarchy of axis groups.
 */
public interface AxisHierarchy<R, C> {

    AxisFactory<R, C> getAxisFactory();

    /**
     * The axis of a column, made on first use, or null for a column the factory cannot make.
     */
    AxisModel<R, C> getAxisModel(C column);

    /**
     * A new axis that shares the column's axis state and has its own listeners.
     */
    AxisModel<R, C> createClonedAxisModel(C column);

    /**
     * One group holding the axes of all groups, in depth-first order of the groups.
     */
    AxisGroupModel<R, C> getFlat();

    /**
     * The group an axis is in, or null.
     */
    AxisGroupModel<R, C> getAxisGroup(AxisModel<R, C> axisModel);

    Hierarchy<AxisGroupModel<R, C>> getAxisGroupHierarchy();
}
