package com.daltevex.high_d.axis.group;

import com.daltevex.high_d.axis.AxisListener;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.order.MutableVisibleOrder;
import com.daltevex.properties.MutableProperty;

/**
 * A named group of axes in an order in which axes may be hidden. A group may be collapsed, and
 * tells its axis listeners when one of its axes or its own state changes.
 */
public interface AxisGroupModel<R, C> {

    String getName();

    boolean isCollapsible();

    void setCollapsible(boolean collapsible);

    MutableProperty<Boolean> collapsedProperty();

    boolean isCollapsed();

    void setCollapsed(boolean collapsed);

    void add(AxisModel<R, C> axisModel);

    void remove(AxisModel<R, C> axisModel);

    /**
     * The first axis, hidden ones included, of that name, or null.
     */
    AxisModel<R, C> getAxisModel(String name);

    /**
     * All axes of the group, hidden ones included, in their order.
     */
    Iterable<AxisModel<R, C>> getAxisModels();

    /**
     * The order of the axes; iterating it gives the visible ones.
     */
    MutableVisibleOrder<AxisModel<R, C>> getAxisOrder();

    int getVisibleAxisCount();

    void addAxisListener(AxisListener listener);

    void removeAxisListener(AxisListener listener);
}
