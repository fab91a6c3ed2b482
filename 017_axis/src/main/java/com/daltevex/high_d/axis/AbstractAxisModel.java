/*
 * Provides shared axis behaviour: a list of listeners notified on axis changes, a stored format,
 * and the code that turns a user-moved bounded interval into row filtering. registerInterval
 * connects an interval to one of two targets: the ordinal dimension, which receives a range of
 * original values, or, when getDimension() returns null, the row filter, which is updated row by
 * row. Plain interval events take an incremental path that only touches rows between the old and
 * new bounds. Bounded-interval events, and incremental events whose start and end swap order,
 * recompute every row through fullProcessing. Subclasses supply the values, rows, filter and
 * floor/ceil conversions that these paths rely on.
 */
package com.daltevex.high_d.axis;

import com.daltevex.interval.BoundedInterval;
import com.daltevex.interval.BoundedIntervalEvent;
import com.daltevex.interval.BoundedIntervalListener;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.properties.MutableProperty;
import com.daltevex.filter.MutableFilter;
import com.daltevex.format.CPFormat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract axis model.
 */
public abstract class AbstractAxisModel<Row, Column> implements AxisModel<Row, Column> {

    private boolean ghostNaN = true;

    private boolean keepOutOfRange = false;

    /**
     * Holds AxisListener objects, which are notified in the order they were added; adding the same
     * listener twice keeps both entries, so it is notified twice.
     */
    private final ArrayList listeners = new ArrayList();

    /**
     * This class only stores and returns the format; none of its own formatting methods read it.
     */
    private CPFormat format;

    @Override
    public CPFormat getFormat() {
        return format;
    }

    @Override
    public void setFormat(CPFormat format) {
        this.format = format;
    }

    @Override
    public void addAxisListener(AxisListener l) {
        listeners.add(l);
    }

    @Override
    public void removeAxisListener(AxisListener l) {
        // Removing a listener that was never added trips the assertion when assertions are
        // enabled; otherwise the remove does nothing. When a listener was added twice, only its
        // first entry is dropped.
        assert listeners.contains(l);
        listeners.remove(l);
    }

    /**
     * Runs each listener's axisChanged synchronously on the calling thread; it is reached from the
     * interval listeners registered below.
     */
    protected void fireAxisChanged() {
        for (Iterator i = listeners.iterator(); i.hasNext();) {
            AxisListener listener = (AxisListener) i.next();
            listener.axisChanged();
        }
    }

    protected abstract String getFormattedValue(double value);

    @Override
    public String getFormattedFloorValue(double value) {
        return getFormattedValue(value);
    }

    @Override
    public String getFormattedCeilValue(double value) {
        return getFormattedFloorValue(value);
    }

    /**
     * Fires an axis change whenever the given interval changes.
     *
     * @param interval the interval to listen to
     */
    protected void addIntervalListener(BoundedInterval interval) {
        // Bound changes and interval changes arrive through separate listener types, so two
        // listeners are registered, and either kind refires axisChanged.
        interval.addBoundedIntervalListener(new BoundedIntervalListener() {
            public void boundedIntervalChanged(BoundedIntervalEvent e) {
                fireAxisChanged();
            }
        });
        interval.addIntervalListener(new IntervalListener() {
            public void intervalChanged(final IntervalEvent event) {
                fireAxisChanged();
            }
        });
    }

    protected void registerInterval(final BoundedInterval interval) {
        // Handles interval events by updating either the dimension or, when there is none, the
        // filter incrementally. The bounded-interval listener below uses the same dimension path
        // but falls back to a full recompute.
        interval.addIntervalListener(new IntervalListener() {
            public void intervalChanged(IntervalEvent e) {
                if (getDimension() != null) {
                    // A full-range interval is passed to filterAll rather than being converted
                    // into a range.
                    if (interval.isFullRange()) {
                        getDimension().filterAll();
                    } else {
                        final Object start;
                        final Object end;
                        // The lower bound is rounded up and the upper bound down, so only original
                        // values wholly inside the interval count; with categorical ranks, 1.3 to
                        // 3.7 becomes ranks 2 to 3. On an inverted scale the end holds the lower
                        // value, so start and end swap roles.
                        if (!interval.isInvertedScale()) {
                            start = getOriginalCeilValue(interval.getStart());
                            end = getOriginalFloorValue(interval.getEnd());
                        } else {
                            start = getOriginalCeilValue(interval.getEnd());
                            end = getOriginalFloorValue(interval.getStart());
                        }
                        getDimension().filterRange(start, end);
                    }
                } else {
                    // Interval events carry both old and new bounds, which is what the incremental
                    // update needs.
                    incrementalProcessing(interval, e);
                }
            }
        });

        interval.addBoundedIntervalListener(new BoundedIntervalListener() {
            public void boundedIntervalChanged(BoundedIntervalEvent e) {
                if (getDimension() != null) {
                    if (interval.isFullRange()) {
                        getDimension().filterAll();
                    } else {
                        final Object start;
                        final Object end;
                        if (!interval.isInvertedScale()) {
                            start = getOriginalCeilValue(interval.getStart());
                            end = getOriginalFloorValue(interval.getEnd());
                        } else {
                            start = getOriginalCeilValue(interval.getEnd());
                            end = getOriginalFloorValue(interval.getStart());
                        }
                        getDimension().filterRange(start, end);
                    }
                } else {
                    // Bounded-interval changes are always re-evaluated over every row.
                    fullProcessing(interval);
                }
            }
        });
    }

    @Override
    public MutableProperty<Integer> getBinCount() {
        // There is no bin-count property at this level, so callers receive null.
        return null;
    }

    @Override
    public MutableProperty<BinType> getBinType() {
        return null;
    }

    /**
     * Filters or unfilters only the rows whose values lie between the old and the new bounds of the interval.
     * Falls back to full processing when the direction of the interval flips.
     *
     * @param interval the changed interval
     * @param e        the interval event
     */
    private void incrementalProcessing(final BoundedInterval interval, final IntervalEvent e) {
        final boolean isFullRange;
        final double currentStart;
        final double currentEnd;
        final double oldStart;
        final double oldEnd;
        final double startDiff;
        final double endDiff;

        // On an inverted scale the event's start and end are swapped, so that the differences
        // below are taken between matching bounds.
        if (!interval.isInvertedScale()) {
            currentStart = e.getNewStart();
            currentEnd = e.getNewEnd();
            oldStart = e.getOldStart();
            oldEnd = e.getOldEnd();
            // This flag is true when the order of start and end reverses between the old and new
            // bounds; for example, old 2..8 becoming 9..5, or old 5..5 becoming 6..4. The band
            // rules below assume a fixed direction, so this case goes to fullProcessing.
            isFullRange = (oldStart <= oldEnd && currentStart > currentEnd) ||
                    (oldStart >= oldEnd && currentStart < currentEnd);
            // A positive difference means the bound moved toward lower values; for the start this
            // widens the interval, and for the end it narrows it.
            startDiff = oldStart - e.getNewStart();
            endDiff = oldEnd - e.getNewEnd();
        } else {
            currentStart = e.getNewEnd();
            currentEnd = e.getNewStart();
            oldStart = e.getOldEnd();
            oldEnd = e.getOldStart();
            isFullRange = (oldStart >= oldEnd && currentStart < currentEnd) ||
                    (oldStart <= oldEnd && currentStart > currentEnd);
            startDiff = oldStart - e.getNewEnd();
            endDiff = oldEnd - e.getNewStart();
        }

        if (isFullRange) {
            fullProcessing(interval);
            return;
        }

        // An event that moves neither bound is not expected at this point.
        assert startDiff != 0 || endDiff != 0;

        final boolean isAscending;
        if (!interval.isInvertedScale()) {
            isAscending = (interval.getStart() <= interval.getEnd());
        } else {
            isAscending = (interval.getStart() >= interval.getEnd());
        }

        final AxisModel<Row, Column> axisModel = this;
        final MutableFilter<Row> filter = getFilter();
        final List<Row> filterIterable = new ArrayList<Row>();
        final List<Row> unfilterIterable = new ArrayList<Row>();

        // The start moved down, so rows between the new and old start that are currently filtered
        // are released. For example, with an ascending interval whose start goes from 4 to 2, rows
        // with 2 <= v <= 4 are candidates.
        if (startDiff > 0.0) {
            for (Row r : axisModel) {
                final Number z;
                // Rows without a value are left unchanged by incremental updates; only
                // fullProcessing changes their state.
                if ((z = axisModel.getValue(r)) != null) {
                    final double v = z.doubleValue();
                    final boolean b;
                    if (isAscending) {
                        b = ((v <= oldStart) && (v >= currentStart));
                    } else {
                        b = ((v <= oldStart) && (v > currentStart));
                    }
                    if (b) {
                        // Checking the current state keeps rows that are already in the wanted
                        // state out of the batch.
                        if (filter.isFilteredBy(r, axisModel)) {
                            unfilterIterable.add(r);
                        }
                    }
                }
            }
        } else if (startDiff < 0.0) {
            // The start moved up, so rows now below the start are filtered. With an ascending
            // interval whose start goes from 2 to 4, rows with 2 <= v < 4 are filtered, while a
            // row at exactly 4 stays visible.
            for (Row r : axisModel) {
                final Number z;
                if ((z = axisModel.getValue(r)) != null) {
                    final double v = z.doubleValue();
                    final boolean b;
                    if (isAscending) {
                        b = ((v >= oldStart) && (v < currentStart));
                    } else {
                        b = ((v >= oldStart) && (v <= currentStart));
                    }
                    if (b) {
                        if (!filter.isFilteredBy(r, axisModel)) {
                            filterIterable.add(r);
                        }
                    }
                }
            }
        }

        // The end moved down, so rows above the new end are filtered. With an ascending interval
        // whose end goes from 8 to 6, rows with 6 < v <= 8 are filtered, and a row at exactly 6 is
        // kept.
        if (endDiff > 0.0) {
            for (Row r : this) {
                final Number z;
                if ((z = getValue(r)) != null) {
                    final double v = z.doubleValue();
                    final boolean b;
                    if (isAscending) {
                        b = ((v <= oldEnd) && (v > currentEnd));
                    } else {
                        b = ((v <= oldEnd) && (v >= currentEnd));
                    }
                    if (b) {
                        if (!filter.isFilteredBy(r, axisModel)) {
                            filterIterable.add(r);
                        }
                    }
                }
            }
        } else if (endDiff < 0.0) {
            // The end moved up, so rows in the newly covered band above the old end are released
            // if they are currently filtered.
            for (Row r : axisModel) {
                final Number z;
                if ((z = axisModel.getValue(r)) != null) {
                    final double v = z.doubleValue();
                    final boolean b;
                    if (isAscending) {
                        b = ((v > oldEnd) && (v <= currentEnd));
                    } else {
                        b = ((v >= oldEnd) && (v < currentEnd));
                    }
                    if (b) {
                        if (filter.isFilteredBy(r, axisModel)) {
                            unfilterIterable.add(r);
                        }
                    }
                }
            }
        }

        // Changes go out in at most two setFilteredIterable calls, filtering first and then
        // unfiltering; a call is skipped when its list is empty.
        if (filterIterable.size() > 0) {
            filter.setFilteredIterable(filterIterable, true, axisModel);
        }
        if (unfilterIterable.size() > 0) {
            filter.setFilteredIterable(unfilterIterable, false, axisModel);
        }
    }

    private void fullProcessing(final BoundedInterval interval) {
        // Exact equality with the interval limits decides whether the full range is selected, and
        // that in turn decides what happens to rows without a value.
        final boolean minRange = (interval.getStart() == interval.getMinimum());
        final boolean maxRange = (interval.getEnd() == interval.getMaximum());
        final boolean isFullRange = (minRange && maxRange);
        // The direction is taken from the raw start and end without regard to the inverted flag;
        // the four branches below combine it with that flag.
        final boolean isAscending = (interval.getStart() <= interval.getEnd());

        final List<Row> filterIterable = new ArrayList<Row>();
        final List<Row> unfilterIterable = new ArrayList<Row>();
        final AxisModel<Row, Column> axisModel = this;
        final MutableFilter<Row> filter = getFilter();

        for (Row r : axisModel) {
            final Number z;
            boolean b;

            if ((z = axisModel.getValue(r)) != null) {
                final double v = z.doubleValue();

                // b is true when the row must be filtered. For example, with a non-inverted
                // ascending interval 2..8, the values 1 and 9 are filtered and 2 and 8 are kept;
                // the other three cases apply their comparisons exactly as written.
                if (!interval.isInvertedScale()) {
                    if (isAscending) {
                        b = ((v < interval.getStart()) || (v > interval.getEnd()));
                    } else {
                        b = ((v <= interval.getStart()) && (v >= interval.getEnd()));
                    }
                } else {
                    if (isAscending) {
                        b = ((v >= interval.getStart()) && (v <= interval.getEnd()));
                    } else {
                        b = ((v > interval.getStart()) || (v < interval.getEnd()));
                    }
                }

                // Only rows whose state actually differs are queued, so running again with the
                // same interval produces no filter calls.
                if (b) {
                    if (!filter.isFilteredBy(r, axisModel)) {
                        filterIterable.add(r);
                    }
                } else {
                    if (filter.isFilteredBy(r, axisModel)) {
                        unfilterIterable.add(r);
                    }
                }
            } else {
                // rows without a value are only kept when the full range is selected
                b = !isFullRange;
                if (b) {
                    if (!filter.isFilteredBy(r, axisModel)) {
                        filterIterable.add(r);
                    }
                } else {
                    if (filter.isFilteredBy(r, axisModel)) {
                        unfilterIterable.add(r);
                    }
                }
            }
        }

        if (filterIterable.size() > 0) {
            filter.setFilteredIterable(filterIterable, true, axisModel);
        }
        if (unfilterIterable.size() > 0) {
            filter.setFilteredIterable(unfilterIterable, false, axisModel);
        }
    }
}
