package com.daltevex.high_d.axis;

import com.daltevex.filter.MutableFilter;
import com.daltevex.format.CPFormat;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.molap.dataframe.DataFrameHelper;
import com.daltevex.molap.subset.OrdinalDimension;
import com.daltevex.properties.MutableProperty;
import com.daltevex.selection.Selection;
import com.daltevex.selection.SingleSelection;

/**
 * Axis over one column. Iterating it yields the rows.
 */
public interface AxisModel<Row, C> extends Iterable<Row> {
    /**
     * Constant used to identify the layers of this AxisModel.
     */
    public static final int DATA = 0;
    /**
     * Layer index passed to getValue(int, Row) and getFormattedValue(int, Row).
     */
    public static final int ANNOTATION = 1;

    public MutableProperty<Boolean> getButtonModel();

    public boolean isNumerical();

    public String getName();

    /**
     * May return null; filtering treats a null value as missing.
     */
    public Number getValue(Row row);


    public Number getValue(int layer, Row row);

    public double getMinimum();

    public double getMean();

    public double getStdDev();

    public double getMaximum();

    /**
     * Returns true if the column is degenerate.
     *
     * @return true if the column is degenerate
     */
    public boolean isDegenerate();

    public int getRowCount();

    public Row getRow(int rowIndex);

    public SingleSelection<Row> getProbing();

    public Selection<Row> getSelection();

    public MutableFilter<Row> getFilter();

    public void addAxisListener(AxisListener listener);

    public void removeAxisListener(AxisListener listener);


    public void setMinimum(double value);

    public void setMaximum(double value);

    /**
     * Set the minimum and maximum value of the profile.
     */
    public void setMinMax(double min, double max);

    public DataFrameHelper.ColumnStatistics getColumnStatistics();

    public MutableBoundedInterval getInterval();

    /**
     * The interval on the axis's scale. These axes are linear, so it is the interval itself.
     */
    default MutableBoundedInterval getScaledInterval() {
        return getInterval();
    }

    /**
     * The row's value on the axis's scale; these axes are linear.
     */
    default Number getScaledValue(int layer, Row row) {
        return getValue(layer, row);
    }

    /**
     * The value as a share of the axis's range: 0 at its minimum, 1 at its maximum.
     */
    default double getNormalized(double value) {
        return (value - getMinimum()) / (getMaximum() - getMinimum());
    }


    public Class getType();

    public C getColumn();

    public String getFormattedMinimum();

    public String getFormattedMaximum();

    public String getFormattedValue(Row row);

    public String getFormattedValue(int layer, Row row);

    public String getFormattedFloorValue(double value);

    public String getFormattedCeilValue(double value);

    /**
     * May be null; filtering then falls back to row-by-row updates.
     */
    public OrdinalDimension getDimension();

    public Object getOriginalFloorValue(double value);

    /**
     * Filtering uses ceil for the lower bound and floor for the upper bound.
     */
    public Object getOriginalCeilValue(double value);

    public CPFormat getFormat();

    public void setFormat(CPFormat format);

    /**
     * May be null, as in AbstractAxisModel.
     */
    public MutableProperty<Integer> getBinCount();

    public MutableProperty<BinType> getBinType();

    public static enum BinType {
        Auto, Fixed() {
            public final String toString() {
                return "Fixed";
            }
        }, AutoSigma, Sigma
    }

}
