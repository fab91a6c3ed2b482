package com.daltevex.interval.adapter;

import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.interval.MutableBoundedInterval;

import javax.swing.SpinnerNumberModel;

/**
 * A spinner over the start or the end of a bounded interval, stepping within its minimum and
 * maximum. The interval keeps its own rules (extents); the spinner shows what it accepted.
 */
public class BoundedIntervalSpinnerModel extends SpinnerNumberModel {

    public enum Type {
        StartValue, EndValue
    }

    private final MutableBoundedInterval interval;
    private final double step;
    private final Type type;

    private final IntervalListener listener = new IntervalListener() {
        @Override
        public void intervalChanged(IntervalEvent event) {
            fireStateChanged();
        }
    };

    /**
     * A spinner over the start, in steps of 1.
     */
    public BoundedIntervalSpinnerModel(MutableBoundedInterval interval) {
        this(interval, 1.0, Type.StartValue);
    }

    public BoundedIntervalSpinnerModel(MutableBoundedInterval interval, double step, Type type) {
        this.interval = interval;
        this.step = step;
        this.type = type;
        // Weak, so the interval does not keep a discarded spinner alive.
        interval.addWeakIntervalListener(listener);
    }

    private double get() {
        return type == Type.StartValue ? interval.getStart() : interval.getEnd();
    }

    @Override
    public Object getValue() {
        return get();
    }

    @Override
    public Number getNumber() {
        return get();
    }

    @Override
    public void setValue(Object value) {
        if (!(value instanceof Number)) {
            throw new IllegalArgumentException("illegal value " + value);
        }
        double v = ((Number) value).doubleValue();
        if (type == Type.StartValue) {
            interval.setStart(v);
        } else {
            interval.setEnd(v);
        }
    }

    @Override
    public Comparable getMinimum() {
        return interval.getMinimum();
    }

    @Override
    public Comparable getMaximum() {
        return interval.getMaximum();
    }

    @Override
    public Number getStepSize() {
        return step;
    }

    /**
     * @return null past the maximum, as for any number spinner
     */
    @Override
    public Object getNextValue() {
        double next = get() + step;
        return next <= interval.getMaximum() ? next : null;
    }

    @Override
    public Object getPreviousValue() {
        double previous = get() - step;
        return previous >= interval.getMinimum() ? previous : null;
    }
}
