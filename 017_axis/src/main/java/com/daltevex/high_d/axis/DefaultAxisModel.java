/*
 * Numeric axis over one data-frame column whose cells are Number values, read from the main frame
 * (layer 0) and optionally an annotation frame (layer 1). The constructor resolves both series and
 * registers a weak data-frame listener. It then computes min, max, mean and population standard
 * deviation in one pass and subscribes to the bin-count property. Data-frame and bin-count changes
 * only fire an axis change; the statistics are not recomputed. The bounded interval is created
 * lazily, and getMinimum, getMaximum and isDegenerate force its creation first. The range setters
 * update min/max, then the interval and its extents, then notify listeners.
 */
package com.daltevex.high_d.axis;

import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;
import com.daltevex.properties.implementation.SimpleProperty;
import com.daltevex.selection.Selection;
import com.daltevex.selection.SingleSelection;
import com.daltevex.filter.MutableFilter;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.dataframe.DataFrameHelper;
import com.daltevex.molap.dataframe.DataFrameListener;
import com.daltevex.molap.series.Series;
import com.daltevex.molap.subset.OrdinalDimension;
import com.daltevex.molap.subset.SubsetDataFrame;

import java.util.Iterator;

public class DefaultAxisModel<Row, C> extends AbstractAxisModel<Row, C> {

    protected final DataFrame<Row, C, ?> dataFrame;
    protected final C column;
    /**
     * Index 0 is the main column and index 1 is the annotation column, or null. Only 0 and 1 are
     * valid layer arguments.
     */
    protected final Series[] series;
    /**
     * Null when no subset data frame is supplied.
     */
    protected final OrdinalDimension dimension;

    private final SingleSelection<Row> probing;
    private final Selection<Row> selection;
    private final MutableFilter<Row> filter;

    private MutableBoundedInterval interval = null;
    private final SimpleProperty buttonModel = new SimpleProperty(Boolean.FALSE);

    /**
     * These start at the extremes so the first value replaces both. They are protected so
     * subclasses can read the current range directly.
     */
    protected double min = Double.MAX_VALUE;
    protected double max = -Double.MAX_VALUE;
    private double mean;
    private double stdDev;
    private SimpleProperty binCount = new SimpleProperty(0);
    private SimpleProperty binType = new SimpleProperty(BinType.Fixed);

    /**
     * Kept in a field so that this model holds a strong reference to the listener passed to
     * addWeakDataFrameListener. It only forwards change events; no statistics are refreshed.
     */
    private DataFrameListener<Row, C> dataFrameListener = new DataFrameListener<Row, C>() {
        public final void dataFrameChanged(final DataFrameEvent<Row, C> event) {
            fireAxisChanged();
        }
    };

    public DefaultAxisModel(final DataFrame<Row, C, ?> dataFrame, final DataFrame<?, C, ?> annotationDataFrame, final SubsetDataFrame<Row, C, ?> subsetDataFrame, final C column, final SingleSelection<Row> probing, final Selection<Row> selection, final MutableFilter<Row> filter) {
        this.dataFrame = dataFrame;
        this.column = column;
        this.dimension = subsetDataFrame != null ? subsetDataFrame.getOrdinalDimension(column) : null;
        series = new Series[2];
        series[0] = dataFrame.getColumn(column);
        series[1] = annotationDataFrame != null ? annotationDataFrame.getColumn(column) : null;
        dataFrame.addWeakDataFrameListener(dataFrameListener);
        assert series[0] != null : "Column " + column + " could not be found";
        assert annotationDataFrame == null || series[1] != null : "Annotated column " + column + " could not be found";
        this.probing = probing;
        this.selection = selection;
        this.filter = filter;

        // Single pass over non-null values. For 2, 4 and 6: min 2, max 6, mean 4, sum of squares
        // 56, and 56/3 - 16 ≈ 2.667, so stdDev ≈ 1.633. With no values, count is 0, mean and
        // stdDev are NaN, and min/max stay at their extremes.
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

        // A bin-count change fires an axis change so views can rebin. Bin type has no such
        // listener.
        binCount.addPropertyListener(new PropertyListener<Integer>() {
            public void propertyChanged(PropertyEvent<Integer> event) {
                fireAxisChanged();
            }
        });
    }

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
     * The cell is cast to Number: null stays null, and a non-numeric cell throws
     * ClassCastException.
     */
    public Number getValue(Row row) {
        return (Number)series[0].get(row);
    }

    /**
     * Returns null when the layer has no series. A layer outside 0..1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public Number getValue(int layer, Row row) {
        Series series;
        if ((series = this.series[layer]) != null) {
            return (Number) series.get(row);
        } else {
            return null;
        }
    }

    /**
     * Goes through getMinimum, so asking for the formatted minimum also creates the interval if it
     * does not exist yet.
     */
    public String getFormattedMinimum() {
        return getFormattedValue(getMinimum());
    }

    public String getFormattedMaximum() {
        return getFormattedValue(getMaximum());
    }

    public String getFormattedValue(Row row) {
        return getFormattedValue(0, row);
    }

    /**
     * Number cells use the format with flag true, or toString if no format is set. Other types use
     * toString. A missing series or a null cell gives null.
     */
    @Override
    public String getFormattedValue(int layer, Row row) {
        Object value;
        if (series[layer] != null && (value = series[layer].get(row)) != null) {
            if (value instanceof Number) {
                if (getFormat() != null) {
                    return getFormat().formatHtml(value, true);
                } else {
                    return value.toString();
                }
            } else {
                return value.toString();
            }
        } else {
            return null;
        }
    }

    /**
     * Without a format this falls back to Double.toString, so 2.5 becomes "2.5".
     */
    public String getFormattedValue(double value) {
        if (getFormat() != null) {
            return getFormat().formatHtml(value, true);
        } else {
            return Double.toString(value);
        }
    }

    public Object getOriginalFloorValue(double value) {
        return value;
    }

    public Object getOriginalCeilValue(double value) {
        return value;
    }

    public double getMinimum() {
        // make sure the interval exists
        getInterval();
        return min;
    }

    public double getMean() {
        return mean;
    }

    public double getStdDev() {
        return stdDev;
    }

    public double getMaximum() {
        getInterval();
        return max;
    }

    /**
     * True when all values are equal, such as a single row. With no values, min is MAX_VALUE and
     * max is -MAX_VALUE, so this is false.
     */
    public boolean isDegenerate() {
        getInterval();
        return max == min;
    }

    /**
     * Does nothing if unchanged. Otherwise it moves the interval's bounds, resets its minimum
     * extent to the negative span, and then notifies listeners.
     */
    public void setMinimum(double min) {
        if (this.min != min) {
            this.min = min;
            getInterval().setMinMax(min, max);
            getInterval().setMinimumExtent(-(max - min));
            fireAxisChanged();
        }
    }

    public void setMaximum(double max) {
        if (this.max != max) {
            this.max = max;
            getInterval().setMinMax(min, max);
            getInterval().setMinimumExtent(-(max - min));
            fireAxisChanged();
        }
    }

    /**
     * Fires once for both bounds. With max >= min the extents become 0 and the span, so min 2, max
     * 5 gives 0 and 3. Reversed bounds, such as min 5, max 2, give -3 and 0.
     */
    public void setMinMax(double min, double max) {
        if (this.max != max || this.min != min) {
            this.min = min;
            this.max = max;
            getInterval().setMinMax(min, max);
            getInterval().setMinimumExtent(max >= min ? 0 : (max - min));
            getInterval().setMaximumExtent(max >= min ? (max - min) : 0);
            fireAxisChanged();
        }
    }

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
     * The first call creates the interval and attaches the base-class listener. Later calls return
     * the same instance, which the range setters update.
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
