/*
 * Keeps a group's axis listeners in registration order and lets subclasses notify each of them, in
 * that order, through fireAxisChanged.
 */
package com.daltevex.high_d.axis.group;

import com.daltevex.high_d.axis.AxisListener;

import java.util.ArrayList;

public abstract class AbstractAxisGroupModel<R, C> implements AxisGroupModel<R, C> {
    private final ArrayList<AxisListener> listeners = new ArrayList<>();

    @Override
    public void addAxisListener(AxisListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeAxisListener(AxisListener listener) {
        listeners.remove(listener);
    }

    final void fireAxisChanged() {
        for (AxisListener listener : listeners) {
            listener.axisChanged();
        }
    }
}
