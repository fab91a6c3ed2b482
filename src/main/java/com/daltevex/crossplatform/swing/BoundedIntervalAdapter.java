package com.daltevex.crossplatform.swing;

import com.daltevex.interval.BoundedIntervalEvent;
import com.daltevex.interval.BoundedIntervalListener;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.interval.MutableBoundedInterval;

import javax.swing.BoundedRangeModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Shows a bounded interval as the integer model of a slider or scroll bar. The interval's
 * minimum to maximum map to 0 to {@link #RESOLUTION}; the model's value is the interval's start.
 * With {@code withExtent} the model's extent is the interval's extent (for a scroll bar),
 * otherwise it is 0 (for a slider). Moving the value moves the whole interval, keeping its extent.
 */
public class BoundedIntervalAdapter implements BoundedRangeModel {

    public static final int RESOLUTION = 1000;

    private final MutableBoundedInterval interval;
    private final boolean withExtent;
    private final EventListenerList listenerList = new EventListenerList();
    private boolean valueIsAdjusting;

    private final IntervalListener intervalListener = new IntervalListener() {
        @Override
        public void intervalChanged(IntervalEvent event) {
            fireStateChanged();
        }
    };

    private final BoundedIntervalListener boundedIntervalListener = new BoundedIntervalListener() {
        @Override
        public void boundedIntervalChanged(BoundedIntervalEvent event) {
            fireStateChanged();
        }
    };

    public BoundedIntervalAdapter(MutableBoundedInterval interval, boolean withExtent) {
        this.interval = interval;
        this.withExtent = withExtent;
        // Weak, so the interval does not keep a discarded widget alive.
        interval.addWeakIntervalListener(intervalListener);
        interval.addWeakBoundedIntervalListener(boundedIntervalListener);
    }

    private int toModel(double value) {
        double range = interval.getMaximum() - interval.getMinimum();
        if (range == 0) {
            return 0;
        }
        long v = Math.round((value - interval.getMinimum()) / range * RESOLUTION);
        return (int) Math.max(0, Math.min(RESOLUTION, v));
    }

    private double toInterval(int value) {
        return interval.getMinimum() + value * (interval.getMaximum() - interval.getMinimum()) / RESOLUTION;
    }

    @Override
    public int getMinimum() {
        return 0;
    }

    /**
     * Moves the interval's minimum to where the model value lies.
     */
    @Override
    public void setMinimum(int newMinimum) {
        interval.setMinimum(toInterval(newMinimum));
    }

    @Override
    public int getMaximum() {
        return RESOLUTION;
    }

    /**
     * Moves the interval's maximum to where the model value lies.
     */
    @Override
    public void setMaximum(int newMaximum) {
        interval.setMaximum(toInterval(newMaximum));
    }

    @Override
    public int getValue() {
        return toModel(interval.getStart());
    }

    @Override
    public void setValue(int newValue) {
        interval.setValue(toInterval(newValue), interval.getExtent());
    }

    @Override
    public void setValueIsAdjusting(boolean b) {
        if (valueIsAdjusting != b) {
            valueIsAdjusting = b;
            fireStateChanged();
        }
    }

    @Override
    public boolean getValueIsAdjusting() {
        return valueIsAdjusting;
    }

    @Override
    public int getExtent() {
        return withExtent ? toModel(interval.getEnd()) - toModel(interval.getStart()) : 0;
    }

    /**
     * Sets the interval's extent; without {@code withExtent} the extent stays 0 and this does
     * nothing.
     */
    @Override
    public void setExtent(int newExtent) {
        if (withExtent) {
            interval.setExtent(toInterval(newExtent) - interval.getMinimum());
        }
    }

    @Override
    public void setRangeProperties(int value, int extent, int min, int max, boolean adjusting) {
        valueIsAdjusting = adjusting;
        if (min != getMinimum()) {
            setMinimum(min);
        }
        if (max != getMaximum()) {
            setMaximum(max);
        }
        if (withExtent) {
            interval.setValue(toInterval(value), toInterval(extent) - interval.getMinimum());
        } else {
            setValue(value);
        }
        fireStateChanged();
    }

    @Override
    public void addChangeListener(ChangeListener x) {
        listenerList.add(ChangeListener.class, x);
    }

    @Override
    public void removeChangeListener(ChangeListener x) {
        listenerList.remove(ChangeListener.class, x);
    }

    private void fireStateChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listenerList.getListeners(ChangeListener.class)) {
            listener.stateChanged(event);
        }
    }
}
