/*
 * Presents every axis of every group in an axis hierarchy as one flat, read-only group. The shared
 * order listener is put on each group's axis order, and the hierarchy listener adds it to inserted
 * groups and removes it from removed ones. Any order or hierarchy event calls update, which
 * rebuilds the flat order from scratch by walking the groups depth first. Adding, removing or
 * looking up axes by name is not offered, and the group cannot be made collapsible.
 */
package com.daltevex.high_d.axis.group;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.implementation.SimpleProperty;
import com.daltevex.hierarchy.HierarchyEvent;
import com.daltevex.hierarchy.HierarchyListener;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.hierarchy.AxisHierarchy;
import com.daltevex.order.DefaultVisibleOrder;
import com.daltevex.order.MutableVisibleOrder;
import com.daltevex.order.OrderEvent;
import com.daltevex.order.OrderListener;

import java.util.ArrayList;
import java.util.List;

public class FlatAxisGroupModel<R, C> extends AbstractAxisGroupModel<R, C> {
    private AxisHierarchy<R, C> axisHierarchy;
    private DefaultVisibleOrder<AxisModel<R, C>> axisOrder;
    /**
     * Only stored and returned; this class attaches no listener to it, so setting it fires no axis
     * change from here.
     */
    private final SimpleProperty collapse = new SimpleProperty(false);
    private final OrderListener<AxisModel<R, C>> listener = new OrderListener<AxisModel<R, C>>() {
        @Override
        public final void orderChanged(OrderEvent<AxisModel<R, C>> event) {
            update();
        }

        @Override
        public final void orderVisibility(OrderEvent<AxisModel<R, C>> event) {
            update();
        }

        @Override
        public final void orderAdded(OrderEvent<AxisModel<R, C>> event) {
            update();
        }

        @Override
        public final void orderRemoved(OrderEvent<AxisModel<R, C>> event) {
            update();
        }
    };

    public FlatAxisGroupModel(AxisHierarchy<R, C> axisHierarchy) {
        this.axisHierarchy = axisHierarchy;
        // Created empty before any listener is registered or update runs, since update writes into
        // it.
        axisOrder = new DefaultVisibleOrder<>(new AxisModel[0]);
        axisHierarchy.getAxisGroupHierarchy().addHierarchyListener(new HierarchyListener<AxisGroupModel<R, C>>() {
            @Override
            public final void hierarchyNodeInserted(HierarchyEvent<AxisGroupModel<R, C>> event) {
                event.getChild().getAxisOrder().addOrderListener(listener);
                update();
            }

            @Override
            public final void hierarchyNodeChanged(HierarchyEvent<AxisGroupModel<R, C>> event) {
                update();
            }

            @Override
            public final void hierarchyNodeRemoved(HierarchyEvent<AxisGroupModel<R, C>> event) {
                event.getChild().getAxisOrder().removeOrderListener(listener);
                update();
            }

            @Override
            public final void hierarchyStructureChanged(HierarchyEvent<AxisGroupModel<R, C>> event) {
                update();
            }
        });

        // Covers the groups present now; groups inserted later get the listener in
        // hierarchyNodeInserted.
        for (AxisGroupModel<R, C> group : axisHierarchy.getAxisGroupHierarchy().depthFirstIterator()) {
            group.getAxisOrder().addOrderListener(listener);
        }

        update();
    }

    /**
     * Rebuilds both lists on every event instead of patching them. Example: group A with x and
     * hidden y, followed by group B with z, gives all [x, y, z] and visible [x, z]. Visibility
     * changes made directly on getAxisOrder() do not carry back to the groups, and the next update
     * hands set the groups' current lists.
     */
    private void update() {
        List<AxisModel<R, C>> allElements = new ArrayList<AxisModel<R, C>>();
        List<AxisModel<R, C>> visibleElements = new ArrayList<AxisModel<R, C>>();
        for (AxisGroupModel<R, C> g : axisHierarchy.getAxisGroupHierarchy().depthFirstIterator()) {
            for (AxisModel<R, C> e : g.getAxisOrder().iterableAll()) {
                allElements.add(e);
            }
            // Iterating the order itself, rather than iterableAll, yields only its visible axes.
            for (AxisModel<R, C> e : g.getAxisOrder()) {
                visibleElements.add(e);
            }
        }
        axisOrder.set(allElements, visibleElements);
    }

    @Override
    public String getName() {
        // Named after the root group of the hierarchy, read again on every call.
        return axisHierarchy.getAxisGroupHierarchy().getRoot().getName();
    }

    @Override
    public boolean isCollapsible() {
        return false;
    }

    @Override
    public void setCollapsible(boolean collapsible) {
    }

    @Override
    public MutableProperty<Boolean> collapsedProperty() {
        return collapse;
    }

    @Override
    public boolean isCollapsed() {
        return (Boolean) collapse.getValue();
    }

    @Override
    public void setCollapsed(boolean collapsed) {
        this.collapse.setValue(collapsed);
    }

    @Override
    public void add(AxisModel<R, C> axisModel) {
        throw new UnsupportedOperationException("Not permitted");
    }

    @Override
    public void remove(AxisModel<R, C> axisModel) {
        throw new UnsupportedOperationException("Not permitted");
    }

    /**
     * Always null whatever the name, so lookups must go through the individual groups.
     */
    @Override
    public AxisModel<R, C> getAxisModel(String name) {
        return null;
    }

    @Override
    public Iterable<AxisModel<R, C>> getAxisModels() {
        return axisOrder.iterableAll();
    }

    @Override
    public MutableVisibleOrder<AxisModel<R, C>> getAxisOrder() {
        return axisOrder;
    }

    @Override
    public int getVisibleAxisCount() {
        return axisOrder.size();
    }
}
