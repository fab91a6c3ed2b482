/*
 * Exposes a date column of a data frame as a numerical axis. A Date cell becomes its epoch
 * milliseconds, a Number cell is taken as milliseconds, and any other value counts as missing. The
 * constructor scans the rows once to choose a date-time or date-only format, then scans them again
 * through getValue to compute minimum, maximum, mean and standard deviation. The bounded interval
 * is created lazily by getInterval. The min/max setters push new bounds into that interval and
 * then fire axisChanged. Probing, selection and filter are only stored and handed back.
 */
package com.daltevex.high_d.axis;

import com.daltevex.crossplatform.CPFactory;
import com.daltevex.filter.MutableFilter;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameHelper;
import com.daltevex.molap.series.Series;
import com.daltevex.molap.subset.OrdinalDimension;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.implementation.SimpleProperty;
import com.daltevex.selection.Selection;
import com.daltevex.selection.SingleSelection;

import java.util.Date;
import java.util.Iterator;

/**
 * A {@link Date} axis.
 *
 * @param <Row> the row type
 * @param <C> the column key type
 */
public class DateAxisModel<Row, C> extends AbstractAxisModel<Row, C> {

    protected final DataFrame<Row, C, ?> dataFrame;
    protected final C column;

    /**
     * The column series. The first series is the original column, the remaining columns are annotated columns.
     */
    protected final Series[] series;

    /**
     * Ordinal dimension of this column taken from the subset frame, or null when no subset frame
     * was passed.
     */
    protected final OrdinalDimension dimension;

    private final SingleSelection<Row> probing;
    private final Selection<Row> selection;
    private final MutableFilter<Row> filter;

    /**
     * Null until the first getInterval call, which creates it from the current min and max.
     */
    private MutableBoundedInterval interval;

    private final MutableProperty<Boolean> buttonModel = new SimpleProperty<Boolean>(false);

    /**
     * Sentinels that any real value replaces during the constructor scan. If the column has no
     * non-null Date or Number, they stay as they are and max ends up below min.
     */
    private double min = Double.MAX_VALUE;
    private double max = -Double.MAX_VALUE;
    private double mean;
    private double stdDev;

    private MutableProperty<Integer> binCount = new SimpleProperty<Integer>(0);
    private MutableProperty<BinType> binType = new SimpleProperty<BinType>(BinType.Fixed);

    /**
     * The factory is used only at the end, to obtain the format.
     */
    public DateAxisModel(final CPFactory factory, final DataFrame<Row, C, ?> dataFrame, final DataFrame<?, C, ?> annotationDataFrame, final SubsetDataFrame<Row, C, ?> subsetDataFrame,
                         final C column,
                         final SingleSelection<Row> probing, final Selection<Row> selection, final MutableFilter<Row> filter) {
        this.dataFrame = dataFrame;
        this.column = column;

        if (subsetDataFrame != null) {
            this.dimension = subsetDataFrame.getOrdinalDimension(column);
        } else {
            this.dimension = null;
        }

        // Index 0 is the data column. Index 1 is the annotation column, or null without an
        // annotation frame, in which case the layer methods give null for layer 1.
        this.series = new Series[2];
        // Both lookups are checked only by the asserts, so with assertions disabled a missing data
        // column surfaces later as a NullPointerException in getValue.
        series[0] = dataFrame.getColumn(column);
        series[1] = annotationDataFrame != null ? annotationDataFrame.getColumn(column) : null;
        assert series[0] != null : "Column " + column + " could not be found";
        assert annotationDataFrame == null || series[1] != null : "Annotated column " + column + " could not be found";

        this.probing = probing;
        this.selection = selection;
        this.filter = filter;

        // find out if we have a dateTime
        boolean hasFullDateTime = false;
        // The first scan stops at the first value whose local-time hour, minute or second is
        // non-zero. For example, if every value falls at local midnight, the date-only format is
        // kept, while a single value at 10:30 switches to date-time.
        for (Row row : dataFrame.rows()) {
            final Object value = series[0].get(row);
            if (value == null) {
                continue;
            }
            Date date = null;
            if (value instanceof Date) {
                date = (Date)value;
            } else if (value instanceof Number) {
                // Numbers are read as epoch milliseconds, the same reading getValue applies.
                // Values of any other type are skipped by this check.
                date = new Date(((Number) value).longValue());
            }
            if (date != null && (date.getHours() != 0 || date.getMinutes() != 0 || date.getSeconds() != 0)) {
                hasFullDateTime = true;
                break;
            }
        }

        // These locals shadow the fields and are copied into them once the scan ends.
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        double sum = 0;
        int count = 0;
        double sumOfSquares = 0;
        for (final Row r : dataFrame.rows()) {
            // Going through getValue means Date and Number cells enter the statistics in the same
            // millisecond form that the axis later plots.
            final Number value = getValue(r);
            if (value != null) {
                final double v = value.doubleValue();
                if (v < min) {
                    min = v;
                }
                if (v > max) {
                    max = v;
                }
                sum += v;
                sumOfSquares += v*v;
                count++;
            }
        }
        this.min = min;
        this.max = max;
        // With no usable values, count is 0 and mean becomes 0/0, which is NaN; stdDev is NaN as
        // well.
        mean = sum / (double) count;
        // This is the population standard deviation, computed as mean of squares minus squared
        // mean. For values 2, 4 and 6: sum is 12, the sum of squares is 56 and the mean is 4, so
        // 56/3 − 16 ≈ 2.667 and stdDev ≈ 1.633.
        stdDev = Math.sqrt(sumOfSquares / count - mean * mean);

        if (hasFullDateTime) {
            setFormat(factory.getFormatFactory().createDateTimeFormat());
        } else {
            setFormat(factory.getFormatFactory().createDateFormat());
        }
    }

    /**
     * Built from the current fields. For example, min 100 and max 400 give the constructor
     * arguments (100, 300, 100, 400) and a minimum extent of −300.
     */
    protected MutableBoundedInterval createBoundedInterval() {
        final MutableBoundedInterval interval = new SimpleBoundedInterval(min, max - min, min, max);
        interval.setMinimumExtent(-(max - min));

        registerInterval(interval);

        return interval;
    }

    @Override
    public MutableProperty<Boolean> getButtonModel() {
        return buttonModel;
    }

    @Override
    public boolean isNumerical() {
        return true;
    }

    @Override
    public String getName() {
        return dataFrame.getColumnName(column);
    }

    @Override
    public Class getType() {
        return dataFrame.getColumnClass(column);
    }

    @Override
    public C getColumn() {
        return column;
    }

    @Override
    public Iterator<Row> iterator() {
        return dataFrame.rows().iterator();
    }

    @Override
    public Number getValue(final Row row) {
        final Object value = series[0].get(row);
        if (value != null) {
            if (value instanceof Date) {
                final Date date = (Date)value;
                return date.getTime();
            }
            if (value instanceof Number) {
                return (Number) value;
            }
            return null;
        } else {
            return null;
        }
    }

    @Override
    public Number getValue(int layer, final Row row) {
        // Layer 0 is the data column and layer 1 the annotation column. Layer 1 yields null
        // without an annotation frame, and any other index throws ArrayIndexOutOfBoundsException
        // because the array has length 2.
        final Object value = series[layer] != null ? series[layer].get(row) : null;
        if (value != null) {
            if (value instanceof Date) {
                final Date date = (Date)value;
                return date.getTime();
            }
            if (value instanceof Number) {
                return (Number) value;
            }
            return null;
        } else {
            return null;
        }
    }

    @Override
    public String getFormattedMinimum() {
        return getFormat().format(getMinimum(), false);
    }

    @Override
    public String getFormattedMaximum() {
        return getFormat().format(getMaximum(), false);
    }

    @Override
    public String getFormattedValue(Row row) {
        return getFormattedValue(0, row);
    }

    @Override
    public String getFormattedValue(int layer, Row row) {
        // A Date cell goes to the format unchanged with flag true. A Number cell is first wrapped
        // in a Date of that many milliseconds and passed with flag false. Without a format,
        // Date.toString is used, and other non-null values fall back to their own toString.
        final Object value = series[layer] != null ? series[layer].get(row) : null;
        if (value != null) {
            if (value instanceof Date) {
                if (getFormat() != null) {
                    return getFormat().format(value, true);
                } else {
                    return value.toString();
                }
            }
            if (value instanceof Number) {
                return getFormat() != null ? getFormat().format(new Date(((Number)value).longValue()), false) : new Date(((Number)value).longValue()).toString();
            }

            return value.toString();
        } else {
            return null;
        }
    }

    /**
     * x is cast to long, which truncates toward zero, so 1500.9 is formatted as the instant 1500
     * ms.
     */
    @Override
    public String getFormattedValue(double x) {
        if (getFormat() != null) {
            return getFormat().format(new Date((long) x), true);
        }

        return new Date((long) x).toString();
    }

    /**
     * No mapping back to source values takes place: the axis coordinate is returned boxed as a
     * Double, and the ceil variant does the same.
     */
    @Override
    public Object getOriginalFloorValue(double x) {
        return x;
    }

    @Override
    public Object getOriginalCeilValue(double x) {
        return x;
    }

    /**
     * These getters read the fields directly and, unlike DefaultAxisModel, do not create the
     * interval first.
     */
    @Override
    public double getMinimum() {
        return min;
    }

    @Override
    public double getMean() {
        return mean;
    }

    @Override
    public double getStdDev() {
        return stdDev;
    }

    @Override
    public double getMaximum() {
        return max;
    }

    /**
     * True when every usable value is equal, for example a column holding one repeated date. It is
     * false for an empty column, because the sentinels leave max below min.
     */
    @Override
    public boolean isDegenerate() {
        if (max == min) {
            return true;
        }
        return false;
    }

    @Override
    public void setMinimum(final double min) {
        // Only the minimum extent is updated; the maximum extent is left unchanged.
        if (this.min != min) {
            this.min = min;
            // getInterval() must run first, because it creates the interval on first use. The next
            // line reads the field directly and would hit a null interval if the two lines were
            // swapped.
            getInterval().setMinMax(min, max);
            interval.setMinimumExtent(-(max - min));

            fireAxisChanged();
        }
    }

    @Override
    public void setMaximum(final double max) {
        // The equality test means that setting the same maximum again neither touches the interval
        // nor notifies listeners.
        if (this.max != max) {
            this.max = max;
            getInterval().setMinMax(min, max);
            interval.setMinimumExtent(-(max - min));

            fireAxisChanged();
        }
    }

    @Override
    public void setMinMax(double min, double max) {
        // The extents follow the order of the bounds. For min 100 and max 400, the minimum extent
        // is 0 and the maximum extent is 300. For the reversed pair min 400 and max 100, they are
        // −300 and 0.
        if (this.max != max || this.min != min) {
            this.min = min;
            this.max = max;
            getInterval().setMinMax(min, max);
            interval.setMinimumExtent(max >= min ? 0.0 : max - min);
            interval.setMaximumExtent(max >= min ? max - min : 0.0);

            fireAxisChanged();
        }
    }

    @Override
    public DataFrameHelper.ColumnStatistics getColumnStatistics() {
        // Recomputed from the whole data frame on every call; it is not cached and does not
        // reflect the min/max set on this axis.
        return DataFrameHelper.getColumnStatistics(dataFrame, column);
    }

    @Override
    public int getRowCount() {
        return dataFrame.getRowCount();
    }

    @Override
    public Row getRow(final int row) {
        return dataFrame.getRowKey(row);
    }

    @Override
    public MutableBoundedInterval getInterval() {
        // Lazy creation: the first caller builds the interval from the min and max current at that
        // moment and attaches the interval listener exactly once, since later calls find the field
        // set.
        if (interval == null) {
            interval = createBoundedInterval();
            addIntervalListener(interval);
        }
        return interval;
    }

    @Override
    public SingleSelection<Row> getProbing() {
        return probing;
    }

    @Override
    public Selection<Row> getSelection() {
        return selection;
    }

    @Override
    public MutableFilter<Row> getFilter() {
        return filter;
    }

    @Override
    public OrdinalDimension getDimension() {
        return dimension;
    }

    @Override
    public MutableProperty<Integer> getBinCount() {
        return binCount;
    }

    @Override
    public MutableProperty<BinType> getBinType() {
        return binType;
    }

    @Override
    public String toString() {
        return getName();
    }
}
