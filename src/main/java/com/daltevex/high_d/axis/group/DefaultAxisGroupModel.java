/*
 * Holds a named group of axes in a visible order, together with a collapsible flag and a collapsed
 * property. Each member axis gets the shared axisListener, so a change on any member is re-fired
 * as a change of the group; the order listener attaches that listener to axes added to the order
 * later and detaches it from removed ones. Changes of the collapsible flag or the collapsed
 * property also fire a group change. The data frame constructor builds one axis per column and
 * then hides all but a limited set of them.
 */
package com.daltevex.high_d.axis.group;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;
import com.daltevex.properties.implementation.SimpleProperty;
import com.daltevex.selection.Selection;
import com.daltevex.selection.SingleSelection;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.filter.MutableFilter;
import com.daltevex.high_d.axis.AxisFactory;
import com.daltevex.high_d.axis.AxisListener;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.order.DefaultVisibleOrder;
import com.daltevex.order.MutableVisibleOrder;
import com.daltevex.order.OrderEvent;
import com.daltevex.order.OrderListener;

import java.util.ArrayList;
import java.util.Date;

public class DefaultAxisGroupModel<R, C> extends AbstractAxisGroupModel<R, C> implements MutableAxisGroupModel<R, C> {

    private final String name;
    private boolean collapsible;
    private SimpleProperty collapsed = new SimpleProperty(false);
    /**
     * Assigned by both public constructors right after the private one runs, so it is non-null
     * once construction finishes.
     */
    private DefaultVisibleOrder<AxisModel<R, C>> axisOrder;

    /**
     * A single shared instance, so removeAxisListener in the order listener detaches exactly the
     * object that was attached.
     */
    private final AxisListener axisListener = new AxisListener() {
        @Override
        public final void axisChanged() {
            DefaultAxisGroupModel.this.fireAxisChanged();
        }
    };

    private final OrderListener<AxisModel<R, C>> orderListener = new OrderListener<AxisModel<R, C>>() {
        @Override
        public final void orderChanged(OrderEvent<AxisModel<R, C>> event) {
        }

        @Override
        public final void orderVisibility(OrderEvent<AxisModel<R, C>> event) {
        }

        @Override
        public final void orderAdded(OrderEvent<AxisModel<R, C>> event) {
            for (AxisModel axis : event.getAffected()) {
                axis.addAxisListener(axisListener);
            }
        }

        @Override
        public final void orderRemoved(OrderEvent<AxisModel<R, C>> event) {
            for (AxisModel axis : event.getAffected()) {
                axis.removeAxisListener(axisListener);
            }
        }
    };

    /**
     * Only sets the name and wires collapsed to fireAxisChanged; each public constructor must then
     * create axisOrder itself.
     */
    private DefaultAxisGroupModel(String name) {
        this.name = name;
        collapsed.addPropertyListener(new PropertyListener<Boolean>() {
            @Override
            public final void propertyChanged(PropertyEvent<Boolean> event) {
                fireAxisChanged();
            }
        });
    }

    public DefaultAxisGroupModel(String name, AxisModel<R, C>... membersModel) {
        this(name);
        axisOrder = new DefaultVisibleOrder<>(membersModel);
        // The order listener only reacts to later additions, so the initial members are hooked up
        // directly in the loop below.
        axisOrder.addOrderListener(orderListener);
        for (AxisModel model : membersModel) {
            model.addAxisListener(axisListener);
        }
    }

    /**
     * Creates one axis per column. Columns the factory returns no model for are skipped. This
     * constructor registers the same order listener as the other one.
     */
    public DefaultAxisGroupModel(CPFactory factory, String name, DataFrame<R, C, ?> dataFrame, DataFrame<?, C, ?> annotationDataFrame, SingleSelection<R> probing, Selection<R> selection, MutableFilter<R> filter) {
        this(name);

        ArrayList<AxisModel<R, C>> membersModel = new ArrayList<>();
        final AxisFactory<R, C> axisFactory = new AxisFactory(factory, dataFrame, null, annotationDataFrame, probing, selection, filter);

        for (C column : dataFrame.columns()) {
            final AxisModel<R, C> model = axisFactory.getAxisModel(column);
            if (model != null) {
                model.addAxisListener(axisListener);
                membersModel.add(model);
            }
        }

        axisOrder = new DefaultVisibleOrder<>(membersModel.toArray(new AxisModel[membersModel.size()]));
        axisOrder.addOrderListener(orderListener);

        // Only the first 10 non-degenerate numeric or date axes are initially visible
        int axisCount = 0;
        // Walks the axes in column order; an axis takes one of the 10 slots only if it is numeric
        // or a date and its interval is not degenerate. Example: with 12 such columns the last two
        // are hidden, while a degenerate numeric column or a string column is hidden without using
        // up a slot.
        for (AxisModel<R, ?> a : membersModel) {
            if (axisCount < 10) {
                if (factory.isNumericType(a.getType())) {
                    if (!a.getInterval().isDegenerate()) {
                        axisCount++;
                    } else {
                        getAxisOrder().setVisible((AxisModel) a, false);
                    }
                } else if (factory.isAssignableFrom(Date.class, a.getType())) {
                    if (!a.getInterval().isDegenerate()) {
                        axisCount++;
                    } else {
                        getAxisOrder().setVisible((AxisModel) a, false);
                    }
                } else {
                    getAxisOrder().setVisible((AxisModel) a, false);
                }
            } else {
                getAxisOrder().setVisible((AxisModel) a, false);
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isCollapsible() {
        return collapsible;
    }

    @Override
    public void setCollapsible(boolean collapsible) {
        // Fires only on an actual change, so setting the current value again notifies nobody.
        if (this.collapsible != collapsible) {
            this.collapsible = collapsible;
            fireAxisChanged();
        }
    }

    @Override
    public MutableProperty<Boolean> collapsedProperty() {
        return collapsed;
    }

    @Override
    public boolean isCollapsed() {
        // Unboxes the property value, which starts as false.
        return (Boolean) collapsed.getValue();
    }

    @Override
    public void setCollapsed(boolean collapsed) {
        this.collapsed.setValue(collapsed);
    }

    /**
     * Membership changes go through axisOrder so that its orderAdded and orderRemoved events can
     * attach or detach axisListener.
     */
    @Override
    public void add(AxisModel<R, C> axisModel) {
        axisOrder.add(axisModel);
    }

    @Override
    public void remove(AxisModel<R, C> axisModel) {
        axisOrder.remove(axisModel);
    }

    @Override
    public AxisModel<R, C> getAxisModel(String name) {
        // Searches every axis, hidden ones included, and returns the first whose name matches; the
        // argument must not be null because equals is called on it.
        for (AxisModel<R, C> axisModel : axisOrder.iterableAll()) {
            if (name.equals(axisModel.getName())) {
                return axisModel;
            }
        }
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

    @Override
    public String toString() {
        return "Group{name='" + name + '\'' + '}';
    }
}
