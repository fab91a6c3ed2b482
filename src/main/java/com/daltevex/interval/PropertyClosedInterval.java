/*
 * Stores a closed interval as two mutable properties, start and end, and turns their changes into
 * interval events. Setting one property alone fires its listener, which rebuilds the old state
 * from the property's old value and the unchanged other end. setValue changes both under the
 * adjusting flag, which mutes those listeners, then sends one combined event. The extent is not
 * stored; it is always end minus start.
 */
package com.daltevex.interval;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;
import com.daltevex.properties.implementation.SimpleProperty;

import jsinterop.annotations.JsType;

/**
 * Closed interval [0,1] = { x | 0 <= x <= 1 } is an interval that includes its endpoints [a,b] = { x | a <= x <= b }
 */
@JsType
public class PropertyClosedInterval extends ClosedInterval {

    private MutableProperty<Double> startProperty;
    private MutableProperty<Double> endProperty;
    private boolean adjusting;

    public PropertyClosedInterval(double start, double extent) {
        startProperty = new SimpleProperty<>(start);
        // End is derived from the start property's stored value plus extent. For example, start 2
        // and extent 3 give end 5; a negative extent yields an inverted interval.
        endProperty = new SimpleProperty<Double>(startProperty.getValue() + extent);

        startProperty.addPropertyListener(new PropertyListener<Double>() {
            @Override
            public void propertyChanged(PropertyEvent<Double> propertyEvent) {
                if (adjusting) {
                    return;
                }

                // The old end equals the current end because only start changed. For example,
                // start moving from 2 to 4 with end 5 reports old extent 3 and new extent 1.
                final IntervalEvent intervalEvent = new IntervalEvent(propertyEvent.getOldValue(), PropertyClosedInterval.this.getEnd(),
                        PropertyClosedInterval.this.getEnd() - propertyEvent.getOldValue());
                intervalEvent.setNewValues(PropertyClosedInterval.this.getStart(),
                        PropertyClosedInterval.this.getEnd(), PropertyClosedInterval.this.getExtent());

                PropertyClosedInterval.this.notifyIntervalChanged(intervalEvent);
            }
        });

        endProperty.addPropertyListener(new PropertyListener<Double>() {
            @Override
            public void propertyChanged(PropertyEvent<Double> propertyEvent) {
                if (adjusting) {
                    return;
                }
                // Mirror of the start listener: start is unchanged, so the old extent is the old
                // end minus the current start.
                final IntervalEvent intervalEvent = new IntervalEvent(PropertyClosedInterval.this.getStart(), propertyEvent.getOldValue(),
                        propertyEvent.getOldValue() - PropertyClosedInterval.this.getStart());

                intervalEvent.setNewValues(PropertyClosedInterval.this.getStart(),
                        PropertyClosedInterval.this.getEnd(), PropertyClosedInterval.this.getExtent());
                PropertyClosedInterval.this.notifyIntervalChanged(intervalEvent);
            }
        });
    }

    @Override
    public MutableProperty<Double> getStartProperty() {
        return startProperty;
    }

    @Override
    public MutableProperty<Double> getEndProperty() {
        return endProperty;
    }

    public void setStart(double start) {
        startProperty.setValue(start);
    }

    public void setEnd(double end) {
        endProperty.setValue(end);
    }

    @Override
    public void setExtent(double extent) {
        // Keeps start and moves end; for example, start 2 with extent 4 sets end 6.
        endProperty.setValue(getStart() + extent);
    }

    @Override
    public void setValue(double start, double extent) {
        // Start and end are two separate properties; their listeners are held back so that a
        // single event reports the whole change.
        final double oldStart = getStart();
        final double oldEnd = getEnd();
        // The flag is set before either property changes so that both listeners return early. The
        // finally block clears it even if a setValue throws; otherwise the interval would stop
        // reporting changes.
        adjusting = true;
        try {
            startProperty.setValue(start);
            endProperty.setValue(start + extent);
        } finally {
            adjusting = false;
        }
        // Exact comparison: if both values end up as they were, no event is sent.
        if (oldStart != getStart() || oldEnd != getEnd()) {
            final IntervalEvent intervalEvent = new IntervalEvent(oldStart, oldEnd, oldEnd - oldStart);
            intervalEvent.setNewValues(getStart(), getEnd(), getExtent());
            notifyIntervalChanged(intervalEvent);
        }
    }

    public double getStart() {
        return startProperty.getValue();
    }

    public double getEnd() {
        return endProperty.getValue();
    }

    public String toString() {
        return "PropertyClosedInterval{" +
                "start=" + getStart() +
                ", end=" + getEnd() +
                ", extent=" + getExtent() +
                '}';
    }
}
