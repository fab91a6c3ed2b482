/*
 * Numeric axis over one data-frame column whose cells are Date objects or numbers taken as epoch
 * milliseconds, exposed as millisecond values. The constructor resolves the main series (layer 0)
 * and an optional annotation series (layer 1). It then scans the rows once to see whether any
 * value has a time of day, and scans again to compute min, max, mean and population standard
 * deviation. Finally it picks a date-time or date-only format based on the first scan. The bounded
 * interval is built lazily by getInterval. The range setters keep min/max, the interval and its
 * extents in step and then fire an axis change.
 */
package com.daltevex.high_d.axis;

import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.implementation.SimpleProperty;
import com.daltevex.selection.Selection;
import com.daltevex.selection.SingleSelection;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.filter.MutableFilter;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameHelper;
import com.daltevex.molap.series.Series;
import com.daltevex.molap.subset.OrdinalDimension;
import com.daltevex.molap.subset.SubsetDataFrame;

import java.util.Date;
import java.util.Iterator;

public class DateAxisModel<Row, C> extends AbstractAxisModel<Row, C> {

    protected final DataFrame<Row, C, ?> dataFrame;
    protected final C column;
    /**
     * Index 0 is the main column and index 1 is the annotation column, or null. The layer argument
     * of the value methods indexes this array, so only 0 and 1 are valid.
     */
    protected final Series[] series;
    /**
     * Null when no subset data frame is supplied.
     */
    protected final OrdinalDimension dimension;

    private final SingleSelection<Row> probing;
    private final Selection<Row> selection;
    private final MutableFilter<Row> filter;

    /**
     * Null until the first getInterval call creates it.
     */
    private MutableBoundedInterval interval;
    private final SimpleProperty buttonModel = new SimpleProperty(Boolean.FALSE);

    private double min = Double.MAX_VALUE;
    private double max = -Double.MAX_VALUE;
    private double mean;
    private double stdDev;
    /**
     * Starts at 0. No listener is attached here, so changing it fires no axis change.
     */
    private SimpleProperty binCount = new SimpleProperty(0);
    private SimpleProperty binType = new SimpleProperty(BinType.Fixed);

    public DateAxisModel(final CPFactory factory, final DataFrame<Row, C, ?> dataFrame, final DataFrame<?, C, ?> annotationDataFrame, final SubsetDataFrame<Row, C, ?> subsetDataFrame, final C column, final SingleSelection<Row> probing, final Selection<Row> selection, final MutableFilter<Row> filter) {
        this.dataFrame = dataFrame;
        this.column = column;
        // The dimension comes from the subset frame only, which is why it may be null.
        dimension = subsetDataFrame != null ? subsetDataFrame.getOrdinalDimension(column) : null;
        series = new Series[2];
        series[0] = dataFrame.getColumn(column);
        series[1] = annotationDataFrame != null ? annotationDataFrame.getColumn(column) : null;
        // Assertions are only checked when enabled. With them off and a missing main column, the
        // first series[0].get call in the scan below fails as soon as the frame has a row.
        assert series[0] != null : "Column " + column + " could not be found";
        assert annotationDataFrame == null || series[1] != null : "Annotated column " + column + " could not be found";
        this.probing = probing;
        this.selection = selection;
        this.filter = filter;

        // find out whether there is a time component
        boolean dateTime = false;
        // Stops at the first non-null value whose local-time hours, minutes or seconds are
        // nonzero. Numbers are treated as epoch milliseconds. Milliseconds are not checked, so a
        // value at 00:00:00.500 local time still counts as date-only, while one at 09:30 switches
        // to date-time.
        for (Row row : dataFrame.rows()) {
            Object value;
            if ((value = series[0].get(row)) != null) {
                Date date = null;
                if (value instanceof Date) {
                    date = (Date) value;
                } else if (value instanceof Number) {
                    date = new Date(((Number) value).longValue());
                }
                if (date != null) {
                    if (date.getHours() != 0 || date.getMinutes() != 0 || date.getSeconds() != 0) {
                        dateTime = true;
                        break;
                    }
                }
            }
        }

        // Single pass over the values that getValue converts to milliseconds. For 1000 and 3000:
        // min 1000, max 3000, mean 2000. The sum of squares is 1e7, divided by 2 gives 5e6, minus
        // 4e6 leaves 1e6, so stdDev is 1000. With no non-null values, count is 0, so mean and
        // stdDev become NaN and min/max keep their extreme start values.
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        double sum = 0;
        int count = 0;
        double uncorrectedSumOfSquares = 0;
        for (Row row : dataFrame.rows()) {
            Number value;
            if ((value = getValue(row)) != null) {
                double v;
                if ((v = value.doubleValue()) < min) {
                    min = v;
                }
                if (v > max) {
                    max = v;
                }
                sum += v;
                uncorrectedSumOfSquares += v * v;
                count++;
            }
        }
        this.min = min;
        this.max = max;
        mean = sum / count;
        stdDev = Math.sqrt(uncorrectedSumOfSquares / count - mean * mean);

        // The format is chosen last, from the time-of-day scan: one timed value is enough to
        // select the date-time format.
        if (dateTime) {
            setFormat(factory.getFormatFactory().createDateTimeFormat());
        } else {
            setFormat(factory.getFormatFactory().createDateFormat());
        }
    }

    /**
     * Builds the interval from the current min and the span max - min, bounded by min and max. The
     * minimum extent is set to the negative span, so min 0 and max 10 give -10. In this class it
     * is reached through getInterval, which also attaches the base-class interval listener.
     */
    protected MutableBoundedInterval createBoundedInterval() {
        MutableBoundedInterval interval = new SimpleBoundedInterval(min, max - min, min, max);
        interval.setMinimumExtent(-(max - min));
        registerInterval(interval);
        return interval;
    }

    public MutableProperty<Boolean> getButtonModel() {
        return (MutableProperty<Boolean>) buttonModel;
    }

    public boolean isNumerical() {
        return true;
    }

    public String getName() {
        return dataFrame.getColumnName(column);
    }

    public Class getType() {
        return dataFrame.getColumnClass(column);
    }

    public C getColumn() {
        return column;
    }

    public Iterator<Row> iterator() {
        return dataFrame.rows().iterator();
    }

    /**
     * Dates become getTime() milliseconds and numbers pass through unchanged. A null cell or any
     * other type gives null, which the statistics scan skips.
     */
    public Number getValue(Row row) {
        Object value;
        if ((value = series[0].get(row)) != null) {
            if (value instanceof Date) {
                Date date = (Date) value;
                value = date;
                return date.getTime();
            } else if (value instanceof Number) {
                return (Number) value;
            }
            return null;
        }
        return null;
    }

    /**
     * Returns null when the layer has no series, for example layer 1 without an annotation frame.
     * A layer other than 0 or 1 throws ArrayIndexOutOfBoundsException.
     */
    public Number getValue(int layer, Row row) {
        Object value;
        if (series[layer] != null && (value = series[layer].get(row)) != null) {
            if (value instanceof Date) {
                Date date = (Date) value;
                value = date;
                return date.getTime();
            } else if (value instanceof Number) {
                return (Number) value;
            }
            return null;
        }
        return null;
    }

    public String getFormattedMinimum() {
        return getFormat().formatHtml(getMinimum(), false);
    }

    public String getFormattedMaximum() {
        return getFormat().formatHtml(getMaximum(), false);
    }

    public String getFormattedValue(Row row) {
        return getFormattedValue(0, row);
    }

    /**
     * Date cells go to the format with flag true, or to toString if no format is set. Number cells
     * are wrapped as millisecond Dates and formatted with flag false, so 86400000 is shown as the
     * day after the epoch. Other types use toString, and a null cell gives null.
     */
    @Override
    public String getFormattedValue(int layer, Row row) {
        Object value;
        if ((value = series[layer].get(row)) != null) {
            if (value instanceof Date) {
                if (getFormat() != null) {
                    return getFormat().formatHtml(value, true);
                } else {
                    return value.toString();
                }
            } else if (value instanceof Number) {
                return getFormat().formatHtml(new Date(((Number) value).longValue()), false);
            } else {
                return value.toString();
            }
        }
        return null;
    }

    /**
     * The value is truncated to whole milliseconds before wrapping in a Date, so 1500.9 becomes
     * 1500. Only the second formatHtml argument differs between the branches.
     */
    public String getFormattedValue(double value) {
        if (getFormat() != null) {
            return getFormat().formatHtml(new Date((long) value), true);
        } else {
            return getFormat().formatHtml(new Date((long) value), false);
        }
    }

    /**
     * No snapping is done, so the floor and ceil variants both return the same boxed millisecond
     * value.
     */
    public Object getOriginalFloorValue(double value) {
        return value;
    }

    public Object getOriginalCeilValue(double value) {
        return value;
    }

    public double getMinimum() {
        return min;
    }

    public double getMean() {
        return mean;
    }

    public double getStdDev() {
        return stdDev;
    }

    public double getMaximum() {
        return max;
    }

    /**
     * True when every value is equal, for example a single row. With no values, min stays at
     * MAX_VALUE and max at -MAX_VALUE, so this is false.
     */
    public boolean isDegenerate() {
        return max == min;
    }

    /**
     * Does nothing if the value is unchanged. getInterval() creates the interval if needed, which
     * guarantees the field used on the next line is non-null. Listeners are fired only after the
     * interval and its minimum extent are updated.
     */
    public void setMinimum(double min) {
        if (this.min != min) {
            this.min = min;
            getInterval().setMinMax(min, max);
            interval.setMinimumExtent(-(max - min));
            fireAxisChanged();
        }
    }

    public void setMaximum(double max) {
        if (this.max != max) {
            this.max = max;
            getInterval().setMinMax(min, max);
            interval.setMinimumExtent(-(max - min));
            fireAxisChanged();
        }
    }

    /**
     * Fires once for both bounds. The extents depend on order: min 2, max 5 gives minimum extent 0
     * and maximum extent 3, while min 5, max 2 gives minimum extent -3 and maximum extent 0.
     */
    public void setMinMax(double min, double max) {
        if (this.max != max || this.min != min) {
            this.min = min;
            this.max = max;
            getInterval().setMinMax(min, max);
            interval.setMinimumExtent(max >= min ? 0 : (max - min));
            interval.setMaximumExtent(max >= min ? (max - min) : 0);
            fireAxisChanged();
        }
    }

    /**
     * Recomputed from the data frame on each call and never cached.
     */
    public DataFrameHelper.ColumnStatistics getColumnStatistics() {
        return DataFrameHelper.getColumnStatistics(dataFrame, column);
    }

    public int getRowCount() {
        return dataFrame.getRowCount();
    }

    public Row getRow(int row) {
        return dataFrame.getRowKey(row);
    }

    /**
     * The first call creates the interval and adds the base-class listener. Later calls return
     * that same instance, which the setters then update.
     */
    public MutableBoundedInterval getInterval() {
        if (interval == null) {
            interval = createBoundedInterval();
            addIntervalListener(interval);
        }
        return interval;
    }

    public SingleSelection<Row> getProbing() {
        return probing;
    }

    public Selection<Row> getSelection() {
        return selection;
    }

    public MutableFilter<Row> getFilter() {
        return filter;
    }

    public OrdinalDimension getDimension() {
        return dimension;
    }

    public MutableProperty<Integer> getBinCount() {
        return (MutableProperty<Integer>) binCount;
    }

    public MutableProperty<BinType> getBinType() {
        return (MutableProperty<BinType>) binType;
    }

    public String toString() {
        return getName();
    }
}
