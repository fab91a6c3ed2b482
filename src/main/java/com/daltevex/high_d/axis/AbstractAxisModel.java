/*
 * Base for axis models: it keeps axis listeners and a format, and turns moves of a bounded
 * interval into row filtering. registerInterval hooks two listeners onto an interval. When the
 * model has an ordinal dimension, they pass the interval to it as a key range. Otherwise they mark
 * rows filtered or unfiltered in the model's MutableFilter. Moves of start and end use delta
 * processing, which touches only rows between the old and new bounds, while direction flips and
 * bounded-interval events rebuild every row through fullProcessing.
 */
package com.daltevex.high_d.axis;

import com.daltevex.filter.MutableFilter;
import com.daltevex.format.CPFormat;
import com.daltevex.interval.BoundedInterval;
import com.daltevex.interval.BoundedIntervalEvent;
import com.daltevex.interval.BoundedIntervalListener;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.properties.MutableProperty;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractAxisModel<Row, Column> implements AxisModel<Row, Column> {
    private final List<AxisListener> listeners = new ArrayList<AxisListener>();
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
    public void addAxisListener(AxisListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeAxisListener(AxisListener listener) {
        // The assert states the precondition that the listener was registered; with assertions off
        // an unknown listener is ignored, and for a listener added twice only one copy is removed.
        assert listeners.contains(listener);
        listeners.remove(listener);
    }

    /**
     * Runs synchronously from the interval listeners added in addIntervalListener; adding or
     * removing axis listeners inside axisChanged would make the ArrayList iterator throw
     * ConcurrentModificationException.
     */
    protected void fireAxisChanged() {
        for (AxisListener listener : listeners) {
            listener.axisChanged();
        }
    }

    protected abstract String getFormattedValue(double value);

    @Override
    public String getFormattedFloorValue(double value) {
        return getFormattedValue(value);
    }

    /**
     * Has no rounding of its own and goes through getFormattedFloorValue, so a subclass overriding
     * only the floor variant changes both.
     */
    @Override
    public String getFormattedCeilValue(double value) {
        return getFormattedFloorValue(value);
    }

    /**
     * Both interval event kinds lead to the same axisChanged notification; this only notifies and
     * leaves filtering to registerInterval.
     */
    protected void addIntervalListener(final BoundedInterval interval) {
        interval.addBoundedIntervalListener(new BoundedIntervalListener() {
            public void boundedIntervalChanged(BoundedIntervalEvent event) {
                fireAxisChanged();
            }
        });

        interval.addIntervalListener(new IntervalListener() {
            @Override
            public void intervalChanged(IntervalEvent event) {
                fireAxisChanged();
            }
        });
    }

    /**
     * Adds two filtering listeners: one for moves of start and end, one for bounded-interval
     * events. Each call adds another pair that filters independently, so an interval should be
     * registered once.
     */
    protected void registerInterval(final BoundedInterval interval) {
        interval.addIntervalListener(new IntervalListener() {
            @Override
            public void intervalChanged(IntervalEvent event) {
                if (getDimension() != null) {
                    if (interval.isFullRange()) {
                        getDimension().filterAll();
                        return;
                    }

                    // Keys round inward, taking the ceil key on the start side and the floor key
                    // on the end side, so only whole values inside stay: in CategoricalAxisModel,
                    // 0.4 to 2.6 keeps positions 1 and 2. On an inverted scale start and end trade
                    // places.
                    Object fromKey;
                    Object toKey;
                    if (!interval.isInvertedScale()) {
                        fromKey = getOriginalCeilValue(interval.getStart());
                        toKey = getOriginalFloorValue(interval.getEnd());
                    } else {
                        fromKey = getOriginalCeilValue(interval.getEnd());
                        toKey = getOriginalFloorValue(interval.getStart());
                    }

                    getDimension().filterRange(fromKey, toKey);
                } else {
                    double oldStart;
                    double oldEnd;
                    double start;
                    double end;
                    // Start and end are swapped on an inverted scale so the rest of the method
                    // compares values in one orientation whichever way the scale runs.
                    if (!interval.isInvertedScale()) {
                        start = event.getNewStart();
                        end = event.getNewEnd();
                        oldStart = event.getOldStart();
                        oldEnd = event.getOldEnd();
                    } else {
                        start = event.getNewEnd();
                        end = event.getNewStart();
                        oldStart = event.getOldEnd();
                        oldEnd = event.getOldStart();
                    }

                    // A flip means the new bounds lie in the opposite order from the old ones, for
                    // example old 2..8 becoming 9..3; the delta loops assume the order is kept, so
                    // that case goes to fullProcessing.
                    boolean invertedStart = (oldStart <= oldEnd && start > end) || (oldStart >= oldEnd && start < end);
                    boolean invertedEnd = (oldStart >= oldEnd && start < end) || (oldStart <= oldEnd && start > end);

                    // A positive delta means the bound moved to a lower value and a negative one
                    // to a higher value: start 2 moved to 5 gives deltaStart -3.
                    double deltaStart = oldStart - start;
                    double deltaEnd = oldEnd - end;

                    // Full processing instead of delta processing
                    if (invertedStart || invertedEnd) {
                        fullProcessing(interval);
                        return;
                    }

                    // With assertions off, an event where neither bound moved collects no rows and
                    // changes nothing.
                    assert deltaStart != 0 || deltaEnd != 0;

                    // The comparison is reversed on an inverted scale; the result chooses which
                    // edge of each swept band is inclusive.
                    boolean ascendingInterval;
                    if (!interval.isInvertedScale()) {
                        ascendingInterval = interval.getStart() <= interval.getEnd();
                    } else {
                        ascendingInterval = interval.getStart() >= interval.getEnd();
                    }

                    AxisModel<Row, Column> axisModel = AbstractAxisModel.this;

                    MutableFilter<Row> filter = AbstractAxisModel.this.getFilter();

                    // Changes are collected first and applied in at most two batched setFiltered
                    // calls, filtering before unfiltering.
                    List<Row> toFilter = new ArrayList<Row>();
                    List<Row> toUnfilter = new ArrayList<Row>();

                    // Delta processing: only rows between the old and the new bounds change state
                    if (deltaStart > 0) {
                        for (Row row : axisModel) {
                            final Number d;
                            // Rows without a value keep their state on this path; only
                            // fullProcessing changes it.
                            if ((d = axisModel.getValue(row)) != null) {
                                double value = d.doubleValue();

                                final boolean rowInSelectionRange;
                                if (ascendingInterval) {
                                    rowInSelectionRange = value <= oldStart && value >= start;
                                } else {
                                    rowInSelectionRange = value <= oldStart && value > start;
                                }

                                if (rowInSelectionRange && filter.isFiltered(row, axisModel)) {
                                    toUnfilter.add(row);
                                }
                            }
                        }
                    } else if (deltaStart < 0) {
                        for (Row row : axisModel) {
                            final Number d;
                            if ((d = axisModel.getValue(row)) != null) {
                                double value = d.doubleValue();

                                final boolean rowInSelectionRange;
                                if (ascendingInterval) {
                                    rowInSelectionRange = value >= oldStart && value < start;
                                } else {
                                    rowInSelectionRange = value >= oldStart && value <= start;
                                }

                                if (rowInSelectionRange && !filter.isFiltered(row, axisModel)) {
                                    toFilter.add(row);
                                }
                            }
                        }
                    }

                    // End moved down: ascending, end 8 moved to 6 filters values above 6 up to 8.
                    if (deltaEnd > 0) {
                        for (Row row : axisModel) {
                            final Number d;
                            if ((d = axisModel.getValue(row)) != null) {
                                double value = d.doubleValue();

                                final boolean rowInSelectionRange;
                                if (ascendingInterval) {
                                    rowInSelectionRange = value <= oldEnd && value > end;
                                } else {
                                    rowInSelectionRange = value <= oldEnd && value >= end;
                                }

                                if (rowInSelectionRange && !filter.isFiltered(row, axisModel)) {
                                    toFilter.add(row);
                                }
                            }
                        }
                    } else if (deltaEnd < 0) {
                        for (Row row : axisModel) {
                            final Number d;
                            if ((d = axisModel.getValue(row)) != null) {
                                final double value = d.doubleValue();

                                final boolean rowInSelectionRange;
                                if (ascendingInterval) {
                                    rowInSelectionRange = value > oldEnd && value <= end;
                                } else {
                                    rowInSelectionRange = value >= oldEnd && value < end;
                                }

                                if (rowInSelectionRange && filter.isFiltered(row, axisModel)) {
                                    toUnfilter.add(row);
                                }
                            }
                        }
                    }

                    if (toFilter.size() > 0) {
                        filter.setFiltered(toFilter, true, axisModel);
                    }
                    if (toUnfilter.size() > 0) {
                        filter.setFiltered(toUnfilter, false, axisModel);
                    }
                }
            }
        });

        interval.addBoundedIntervalListener(new BoundedIntervalListener() {
            @Override
            public void boundedIntervalChanged(BoundedIntervalEvent event) {
                // This event carries no old start and end to use here. With a dimension, it
                // repeats the first listener's key-range logic; without one, it rebuilds every
                // row.
                if (getDimension() != null) {
                    if (interval.isFullRange()) {
                        getDimension().filterAll();
                        return;
                    }

                    Object fromKey;
                    Object toKey;
                    if (!interval.isInvertedScale()) {
                        fromKey = getOriginalCeilValue(interval.getStart());
                        toKey = getOriginalFloorValue(interval.getEnd());
                    } else {
                        fromKey = getOriginalCeilValue(interval.getEnd());
                        toKey = getOriginalFloorValue(interval.getStart());
                    }

                    getDimension().filterRange(fromKey, toKey);
                } else {
                    fullProcessing(interval);
                }
            }
        });
    }

    /**
     * There is no bin count at this level; the base returns null, so callers check for null.
     */
    @Override
    public MutableProperty<Integer> getBinCount() {
        return null;
    }

    @Override
    public MutableProperty<BinType> getBinType() {
        return null;
    }

    /**
     * Recomputes every row's state from the current interval alone, ignoring how it got there, and
     * changes only rows whose state differs.
     */
    private void fullProcessing(BoundedInterval interval) {
        // fullRange uses exact double equality with the minimum and maximum, and only decides how
        // rows without a value are treated.
        boolean fullAscending = interval.getStart() == interval.getMinimum();
        boolean fullDescending = interval.getEnd() == interval.getMaximum();
        boolean fullRange = fullAscending && fullDescending;

        boolean ascendingInterval = interval.getStart() <= interval.getEnd();

        List<Row> toFilter = new ArrayList<Row>();
        List<Row> toUnfilter = new ArrayList<Row>();
        AxisModel<Row, Column> axisModel = this;

        MutableFilter<Row> filter = getFilter();

        for (Row row : axisModel) {
            Number d;
            if ((d = axisModel.getValue(row)) != null) {
                final double value = d.doubleValue();

                // True marks a row to be filtered out. On a normal scale with start 2 and end 8,
                // values 1 and 9 are filtered and 2 and 8 stay. With start above end, values from
                // end to start are filtered. On an inverted scale these two cases are reversed.
                final boolean rowInSelectionRange;
                if (!interval.isInvertedScale()) {
                    if (ascendingInterval) {
                        rowInSelectionRange = value < interval.getStart() || value > interval.getEnd();
                    } else {
                        rowInSelectionRange = value <= interval.getStart() && value >= interval.getEnd();
                    }
                } else {
                    if (ascendingInterval) {
                        rowInSelectionRange = value >= interval.getStart() && value <= interval.getEnd();
                    } else {
                        rowInSelectionRange = value > interval.getStart() || value < interval.getEnd();
                    }
                }

                // Rows already in the right state are skipped, so they cost no setFiltered call.
                if (rowInSelectionRange && !filter.isFiltered(row, axisModel)) {
                    toFilter.add(row);
                } else if (!rowInSelectionRange && filter.isFiltered(row, axisModel)) {
                    toUnfilter.add(row);
                }
            } else {
                // If Slider touches the boundary.
                //    Touching the boundary does not filter out nulls.
                //    Moving away from the boundary filters out nulls.
                // If Slider does not touch the boundary.
                //    Nulls are filtered out.
                if (!fullRange) {
                    if (!filter.isFiltered(row, axisModel)) {
                        toFilter.add(row);
                    }
                } else {
                    if (filter.isFiltered(row, axisModel)) {
                        toUnfilter.add(row);
                    }
                }
            }
        }

        if (toFilter.size() > 0) {
            filter.setFiltered(toFilter, true, axisModel);
        }
        if (toUnfilter.size() > 0) {
            filter.setFiltered(toUnfilter, false, axisModel);
        }
    }
}
