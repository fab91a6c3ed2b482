package com.daltevex.high_d.axis.hierarchy;

import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;

/**
 * An axis hierarchy whose groups and group membership can be changed.
 */
public interface MutableAxisHierarchy<R, C> extends AxisHierarchy<R, C> {

    /**
     * Records the group of an axis without changing the group's members.
     */
    void put(AxisModel<R, C> axisModel, AxisGroupModel<R, C> group);

    void addToGroup(AxisGroupModel<R, C> group, AxisModel<R, C> axisModel);

    void moveToGroup(AxisGroupModel<R, C> from, AxisGroupModel<R, C> to, AxisModel<R, C> axisModel);

    void removeFromGroup(AxisGroupModel<R, C> group, AxisModel<R, C> axisModel);

    /**
     * Adds a new group under parent and moves the given axes into it.
     */
    AxisGroupModel<R, C> createGroup(AxisGroupModel<R, C> parent, String name, AxisModel<R, C>... axisModels);
}
