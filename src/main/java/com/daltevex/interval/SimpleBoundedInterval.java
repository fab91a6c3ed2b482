/*
 * Holds a start and an end, and every value setter routes through update. update clamps both
 * values to the bounds, fits their distance to the extent limits and, on any change, fires the
 * start and end properties and then the interval listeners. The bound and extent setters go
 * through updateBounds, which tells the bounded-interval listeners first and then re-applies
 * update to the current start and end. The constructed values are kept so reset can restore them.
 * Minimum may exceed maximum, because clamping uses whichever of the two is lower and whichever is
 * higher.
 */
package com.daltevex.interval;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.implementation.AbstractMutableProperty;

/**
 * A closed interval [start, end] that stays inside its bounds [minimum, maximum]; start and end are clamped to them.
 * A maximum extent of 0, the default, leaves the extent limited by the bounds alone:
 * {@link #getMaximumExtent()} then answers their span, also after the bounds change.
 */
public class SimpleBoundedInterval extends AbstractBoundedInterval implements MutableBoundedInterval {

    private double start;
    private double end;
    private double minimum;
    private double maximum;
    private double minimumExtent;
    private double maximumExtent;

    /**
     * Start and end as clamped at construction, then minimum and maximum; reset reads them back.
     */
    private final double[] initial;

    private final BoundProperty startProperty = new BoundProperty(true);
    private final BoundProperty endProperty = new BoundProperty(false);

    /**
     * The interval [start, start + extent], bounded by itself.
     */
    public SimpleBoundedInterval(double start, double extent) {
        // The bounds are the two endpoints in ascending order, so a negative extent gives an
        // inverted interval on a normal scale: start 5 with extent -3 yields bounds 2 and 5, with
        // start 5 and end 2.
        this(start, extent, Math.min(start, start + extent), Math.max(start, start + extent));
    }

    /**
     * The single value start, bounded by minimum and maximum.
     */
    public SimpleBoundedInterval(double start, double minimum, double maximum) {
        this(start, 0.0, minimum, maximum);
    }

    public SimpleBoundedInterval(double start, double extent, double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
        this.minimumExtent = 0.0;
        this.maximumExtent = 0.0;
        // Only clamping applies here, since both extent limits are still 0 at this point.
        this.start = clamp(start);
        this.end = clamp(start + extent);
        this.initial = new double[]{this.start, this.end, minimum, maximum};
    }

    private double lower() {
        return Math.min(minimum, maximum);
    }

    private double upper() {
        return Math.max(minimum, maximum);
    }

    private double clamp(double value) {
        return Math.max(lower(), Math.min(upper(), value));
    }

    /**
     * Sets start and end at once, clamped to the bounds, and tells the listeners when either changed.
     */
    private void update(double newStart, double newEnd) {
        newStart = clamp(newStart);
        newEnd = clamp(newEnd);
        // The interval keeps its direction when its length is adjusted, so an inverted interval is
        // lengthened or shortened downward.
        final double sign = newEnd < newStart ? -1.0 : 1.0;
        // Shortening moves only the end toward the start, so both values stay inside the bounds
        // and need no further clamp.
        if (maximumExtent != 0.0 && Math.abs(newEnd - newStart) > maximumExtent) {
            newEnd = newStart + sign * maximumExtent;
        } else if (Math.abs(newEnd - newStart) < minimumExtent) {
            newEnd = clamp(newStart + sign * minimumExtent);
            newStart = clamp(newEnd - sign * minimumExtent);
        }
        // Nothing fires when clamping and the limits leave both values as they were.
        if (newStart != start || newEnd != end) {
            final double oldStart = start;
            final double oldEnd = end;
            final IntervalEvent event = new IntervalEvent(oldStart, oldEnd, oldEnd - oldStart);
            start = newStart;
            end = newEnd;
            event.setNewValues(start, end, end - start);
            // Property listeners run before interval listeners, and each of them sees start and
            // end both already updated.
            if (oldStart != start) {
                startProperty.fire(oldStart, start);
            }
            if (oldEnd != end) {
                endProperty.fire(oldEnd, end);
            }
            notifyIntervalChanged(event);
        }
    }

    private void updateBounds(double newMinimum, double newMaximum, double newMinimumExtent, double newMaximumExtent) {
        if (newMinimum != minimum || newMaximum != maximum || newMinimumExtent != minimumExtent || newMaximumExtent != maximumExtent) {
            final BoundedIntervalEvent event = new BoundedIntervalEvent(minimum, maximum, minimumExtent, maximumExtent);
            minimum = newMinimum;
            maximum = newMaximum;
            minimumExtent = newMinimumExtent;
            maximumExtent = newMaximumExtent;
            event.setNewValues(minimum, maximum, minimumExtent, maximumExtent);
            // The bounded event fires while start and end may still lie outside the new bounds;
            // the update call that follows clamps them and fires its own events.
            notifyBoundedIntervalChanged(event);
            update(start, end);
        }
    }

    public MutableProperty<Double> getStartProperty() {
        return startProperty;
    }

    public MutableProperty<Double> getEndProperty() {
        return endProperty;
    }

    public double getStart() {
        return start;
    }

    public double getEnd() {
        return end;
    }

    public double getExtent() {
        return end - start;
    }

    public void setStart(double start) {
        update(start, end);
    }

    public void setEnd(double end) {
        update(start, end);
    }

    public void setExtent(double extent) {
        update(start, start + extent);
    }

    public void setValue(double start, double extent) {
        update(start, start + extent);
    }

    public boolean contains(double value) {
        return start <= value && end >= value;
    }

    public boolean contains(double start, double end) {
        return contains(start) && contains(end);
    }

    public boolean contains(Interval interval) {
        return contains(interval.getStart(), interval.getEnd());
    }

    public boolean overlaps(double start, double end) {
        // True when either given end lies in this interval, or when the given range spans this
        // start, which covers a range that encloses this interval.
        return contains(start) || contains(end) || (start <= this.start && this.start <= end);
    }

    public boolean overlaps(Interval interval) {
        return overlaps(interval.getStart(), interval.getEnd());
    }

    public boolean isDegenerate() {
        return getExtent() == 0.0;
    }

    public boolean isInverted() {
        return end < start;
    }

    public double getMinimum() {
        return minimum;
    }

    public double getMaximum() {
        return maximum;
    }

    public double getMinimumExtent() {
        return minimumExtent;
    }

    public double getMaximumExtent() {
        // Zero means no limit, so the span of the bounds is reported instead: bounds 10 and 0
        // answer 10.
        return maximumExtent != 0.0 ? maximumExtent : upper() - lower();
    }

    public boolean isInvertedScale() {
        return maximum < minimum;
    }

    public void setMinimum(double minimum) {
        updateBounds(minimum, maximum, minimumExtent, maximumExtent);
    }

    public void setMaximum(double maximum) {
        updateBounds(minimum, maximum, minimumExtent, maximumExtent);
    }

    public void setMinimumExtent(double minimumExtent) {
        updateBounds(minimum, maximum, minimumExtent, maximumExtent);
    }

    public void setMaximumExtent(double maximumExtent) {
        updateBounds(minimum, maximum, minimumExtent, maximumExtent);
    }

    public void setMinMax(double minimum, double maximum) {
        updateBounds(minimum, maximum, minimumExtent, maximumExtent);
    }

    public void setMinMax(double minimum, double maximum, double minimumExtent, double maximumExtent) {
        updateBounds(minimum, maximum, minimumExtent, maximumExtent);
    }

    /**
     * Back to the bounds and the values given at construction.
     */
    public void reset() {
        // The current extent limits are kept, so they may still adjust the restored start and end.
        updateBounds(initial[2], initial[3], minimumExtent, maximumExtent);
        // updateBounds has already clamped the current values to the restored bounds; this call
        // then sets the initial ones, and each step fires its own events when something changes.
        update(initial[0], initial[1]);
    }

    @Override
    public String toString() {
        return "SimpleBoundedInterval{start=" + start + ", end=" + end + ", minimum=" + minimum + ", maximum=" + maximum + '}';
    }

    /**
     * The start or the end seen as a property.
     */
    private final class BoundProperty extends AbstractMutableProperty<Double> {
        /**
         * Selects which of the enclosing interval's two values this property reads and writes.
         */
        private final boolean isStart;

        BoundProperty(boolean isStart) {
            this.isStart = isStart;
        }

        public Double getValue() {
            return isStart ? start : end;
        }

        /**
         * Writes go through the interval's setters, so after clamping and extent limits the value
         * read back may differ from the one written.
         */
        public void setValue(Double value) {
            if (isStart) {
                setStart(value);
            } else {
                setEnd(value);
            }
        }

        void fire(double oldValue, double newValue) {
            notifyPropertyChanged(new PropertyEvent<Double>(oldValue, newValue));
        }
    }
}
