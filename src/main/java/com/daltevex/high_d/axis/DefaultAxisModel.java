/*
 * Exposes a numeric column of a data frame as an axis, reading each cell by casting it to Number.
 * The constructor computes minimum, maximum, mean and standard deviation in one pass and makes
 * changes to the bin count fire axisChanged. The bounded interval is created lazily. getMinimum,
 * getMaximum, isDegenerate and the setters all call getInterval, so any range read or write brings
 * the interval into existence first. Range setters update the fields and the interval, then notify
 * listeners. Probing, selection and filter are only stored and handed back.
 */
package com.daltevex.high_d.axis;

import com.daltevex.filter.MutableFilter;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameHelper;
import com.daltevex.molap.series.Series;
import com.daltevex.molap.subset.OrdinalDimension;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;
import com.daltevex.properties.implementation.SimpleProperty;
import com.daltevex.selection.Selection;
import com.daltevex.selection.SingleSelection;

import java.util.Iterator;

/**
 * Default implementation of {@link com.daltevex.high_d.axis.AxisModel}.
 *
 * @param <Row> the row type
 * @param <C> the column key type
 */
public class DefaultAxisModel<Row, C> extends AbstractAxisModel<Row, C> {

    protected final DataFrame<Row, C, ?> dataFrame;
    protected final C column;

    /**
     * The column series. The first series is the original column, the remaining columns are annotated columns.
     */
    protected final Series[] series;

    protected final OrdinalDimension dimension;

    private final SingleSelection<Row> probing;
    private final Selection<Row> selection;
    private final MutableFilter<Row> filter;

    private MutableBoundedInterval interval = null;

    private final MutableProperty<Boolean> buttonModel = new SimpleProperty<Boolean>(false);

    /**
     * Sentinels that any real value replaces during the constructor scan. They are protected, so
     * subclasses can read and change the range without going through the setters, which skips the
     * interval update and notification.
     */
    protected double min = Double.MAX_VALUE;
    protected double max = -Double.MAX_VALUE;
    private double mean;
    private double stdDev;

    private MutableProperty<Integer> binCount = new SimpleProperty<Integer>(0);
    private MutableProperty<AxisModel.BinType> binType = new SimpleProperty<AxisModel.BinType>(AxisModel.BinType.Fixed);

    /**
     * Creates a {@link com.daltevex.high_d.axis.DefaultAxisModel}.
     *
     * @param dataFrame the data frame
     * @param annotationDataFrame the annotation dataframe
     * @param subsetDataFrame the subset dataframe
     * @param column the column
     * @param probing the probing model
     * @param selection the selection model
     * @param filter the filter
     */
    public DefaultAxisModel(final DataFrame<Row, C, ?> dataFrame, final DataFrame<?,  C, ?> annotationDataFrame, final SubsetDataFrame<Row, C, ?> subsetDataFrame,
                            final C column,
                            final SingleSelection<Row> probing, final Selection<Row> selection, final MutableFilter<Row> filter) {
        this.dataFrame = dataFrame;
        this.column = column;

        if (subsetDataFrame != null) {
            this.dimension = subsetDataFrame.getOrdinalDimension(column);
        } else {
            this.dimension = null;
        }

        // Index 0 is the data column and index 1 the annotation column, which stays null without
        // an annotation frame. The asserts act only when assertions are enabled.
        this.series = new Series[2];
        series[0] = dataFrame.getColumn(column);
        series[1] = annotationDataFrame != null ? annotationDataFrame.getColumn(column) : null;
        assert series[0] != null : "Column " + column + " could not be found";
        assert annotationDataFrame == null || series[1] != null : "Annotated column " + column + " could not be found";

        this.probing = probing;
        this.selection = selection;
        this.filter = filter;

        // Null cells are skipped. For values 1 and 3, the mean is 2 and the sum of squares is 10,
        // so 10/2 − 4 = 1 and stdDev is 1. With no values, both the mean and stdDev become NaN.
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        double sum = 0;
        int count = 0;
        double sumOfSquares = 0;
        for (final Row r : dataFrame.rows()) {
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
        mean = sum / (double) count;
        stdDev = Math.sqrt(sumOfSquares / count - mean * mean);

        // Any change to the bin count is reported to axis listeners as an axis change. The bin
        // type property gets no such listener, so changing it alone fires nothing from here.
        binCount.addPropertyListener(new PropertyListener<Integer>() {
            @Override
            public void propertyChanged(PropertyEvent<Integer> event) {
                fireAxisChanged();
            }
        });
    }

    /**
     * The arguments come from the fields at call time. For example, min 1 and max 3 give (1, 2, 1,
     * 3) and a minimum extent of −2.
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
        // A null cell gives null, while a cell of any non-Number type throws ClassCastException
        // here. The constructor scan also goes through this cast.
        return (Number) series[0].get(row);
    }

    @Override
    public Number getValue(int layer, final Row row) {
        final Series layerSeries = series[layer];
        // Layer 1 yields null when there is no annotation frame.
        if (layerSeries != null) {
            return (Number) layerSeries.get(row);
        } else {
            return null;
        }
    }

    @Override
    public String getFormattedMinimum() {
        // This goes through getFormattedValue(double), so without a format a minimum of 2.5 is
        // shown as "2.5".
        return getFormattedValue(getMinimum());
    }

    @Override
    public String getFormattedMaximum() {
        return getFormattedValue(getMaximum());
    }

    @Override
    public String getFormattedValue(Row row) {
        return getFormattedValue(0, row);
    }

    @Override
    public String getFormattedValue(int layer, Row row) {
        // Only Number cells are formatted; any other non-null value is shown via toString, and a
        // missing cell or missing layer gives null.
        final Object value = series[layer] != null ? series[layer].get(row) : null;
        if (value != null) {
            if (value instanceof Number) {
                if (getFormat() != null) {
                    return getFormat().format(value, true);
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
     * Without a format, the raw double text is returned, for example 1.0E9 for one billion.
     */
    @Override
    public String getFormattedValue(double x) {
        if (getFormat() != null) {
            return getFormat().format(x, true);
        }

        return Double.toString(x);
    }

    /**
     * The coordinate is returned as a boxed Double, since a numeric axis has no separate source
     * value.
     */
    @Override
    public Object getOriginalFloorValue(double x) {
        return x;
    }

    @Override
    public Object getOriginalCeilValue(double x) {
        return x;
    }

    @Override
    public double getMinimum() {
        // Forces the lazy interval to be created, and registered on the first call, before the
        // range is read. This way a range read also leaves an interval in place for later setters
        // and listeners.
        getInterval();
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
        getInterval();
        return max;
    }

    @Override
    public boolean isDegenerate() {
        // True only when min equals max, for example a column whose values are all 7. It is false
        // for an empty column, where the sentinels leave max below min.
        getInterval();
        if (max == min) {
            return true;
        }
        return false;
    }

    @Override
    public void setMinimum(final double min) {
        // The new value is stored before the interval is fetched. If this is the first use,
        // createBoundedInterval is built from the new min, and setMinMax then applies the same
        // bounds.
        if (this.min != min) {
            this.min = min;
            getInterval().setMinMax(min, max);
            getInterval().setMinimumExtent(-(max - min));

            fireAxisChanged();
        }
    }

    @Override
    public void setMaximum(final double max) {
        if (this.max != max) {
            this.max = max;
            getInterval().setMinMax(min, max);
            getInterval().setMinimumExtent(-(max - min));

            fireAxisChanged();
        }
    }

    /**
     * The extents follow the order of the bounds. min 1 and max 3 give extents 0 and 2, while the
     * reversed pair min 3 and max 1 gives −2 and 0.
     */
    @Override
    public void setMinMax(double min, double max) {
        if (this.max != max || this.min != min) {
            this.min = min;
            this.max = max;
            getInterval().setMinMax(min, max);
            getInterval().setMinimumExtent(max >= min ? 0.0 : max - min);
            getInterval().setMaximumExtent(max >= min ? max - min : 0.0);

            fireAxisChanged();
        }
    }

    @Override
    public DataFrameHelper.ColumnStatistics getColumnStatistics() {
        // Recomputed from the whole frame on each call, independent of any min/max set on this
        // axis.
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
        // The interval listener is attached only here, when the interval is created, so it is
        // registered once per model.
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
    public MutableProperty<AxisModel.BinType> getBinType() {
        return binType;
    }

    @Override
    public String toString() {
        return getName();
    }
}
