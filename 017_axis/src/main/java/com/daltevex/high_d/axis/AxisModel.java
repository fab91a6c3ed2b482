package com.daltevex.high_d.axis;

import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.properties.MutableProperty;
import com.daltevex.selection.Selection;
import com.daltevex.selection.SingleSelection;
import com.daltevex.filter.MutableFilter;
import com.daltevex.format.CPFormat;
import com.daltevex.molap.dataframe.DataFrameHelper;
import com.daltevex.molap.subset.OrdinalDimension;

/**
 * Model interface for an axis.
 */
public interface AxisModel<Row, C> extends Iterable<Row> {

    /**
     * Layer index passed to getValue and getFormattedValue. CategoricalAxisModel uses it as an
     * index into its series array.
     */
    int DATA = 0;

    int ANNOTATION = 1;

    MutableProperty<Boolean> getButtonModel();

    boolean isNumerical();

    /**
     * Returns the name to display.
     *
     * @return the name
     */
    String getName();

    /**
     * Returns the value for the specified row.
     *
     * @param row the row
     * @return the value
     */
    Number getValue(Row row);

    /**
     * Returns the value for the specified row.
     *
     * @param layer the layer ({@link #DATA} or {@link #ANNOTATION})
     * @param row the row
     * @return the value
     */
    Number getValue(int layer, Row row);

    /**
     * The min value in the dataFrame.
     *
     * @return the min value in the dataFrame
     */
    double getMinimum();

    double getMean();

    /**
     * Returns the standard deviation of the values in this model.
     * <p/>
     * Standard deviation is defined for numerical data.
     *
     * @return the standard deviation of the values in this model
     */
    double getStdDev();

    /**
     * The max value in the dataFrame.
     *
     * @return the max value in the dataFrame
     */
    double getMaximum();

    /**
     * CategoricalAxisModel returns true when the column has no non-null Comparable values.
     */
    boolean isDegenerate();

    /**
     * the number of rows in the dataFrame.
     *
     * @return the number of rows in the dataFrame
     */
    int getRowCount();

    /**
     * Returns the row at the specified index.
     *
     * @param index the index
     * @return the row
     */
    Row getRow(int index);

    SingleSelection<Row> getProbing();

    Selection<Row> getSelection();

    MutableFilter<Row> getFilter();

    void addAxisListener(AxisListener ml);

    void removeAxisListener(AxisListener ml);

    void setMinimum(double min);

    void setMaximum(double max);

    void setMinMax(double min, double max);

    /**
     * Returns the column statistics.
     *
     * @return the column statistics
     */
    DataFrameHelper.ColumnStatistics getColumnStatistics();

    /**
     * AbstractAxisModel registers listeners on this interval to drive filtering and axis change
     * events.
     */
    MutableBoundedInterval getInterval();

    Class getType();

    C getColumn();

    String getFormattedMinimum();

    String getFormattedMaximum();

    String getFormattedValue(Row row);

    String getFormattedValue(int layer, Row row);

    String getFormattedFloorValue(double value);

    String getFormattedCeilValue(double value);

    /**
     * When this is non-null, interval changes go to the dimension as a value range instead of
     * being applied row by row to the filter.
     */
    OrdinalDimension getDimension();

    /**
     * Maps an axis position back to a column value. Used for the upper end of a filter range,
     * while getOriginalCeilValue gives the lower end.
     */
    Object getOriginalFloorValue(double value);

    Object getOriginalCeilValue(double value);

    CPFormat getFormat();

    void setFormat(CPFormat format);

    MutableProperty<Integer> getBinCount();

    MutableProperty<BinType> getBinType();

    enum BinType {Auto, Fixed {
        public final String toString() {
            return "Fixed";
        }
    }, AutoSigma, Sigma}
}
