package com.daltevex.cartoplot.axis;

import com.daltevex.selection.SingleSelection;

/**
 * Represents an axis.
 */
public interface AxisModel<Row> {

    /**
     * Retrieves the name of the dimension.
     */
    String getName();

    /**
     * Retrieves the flag whether the value at {@code index} is valid.
     * @param index Index of the row
     * @return       Flag whether the value at {@code index} is valid.
     */
    boolean isAvailable(int index);

    /**
     * Retrieves the value at {@code index}.
     */
    double getValue(int index);

    /**
     * Retrieves the minimum value on the axis displayed.
     */
    double getMinimum();

    /**
     * Retrieves the maximum value on the axis displayed.
     */
    double getMaximum();

    /**
     * Retrieves the number of rows.
     */
    int getRowCount();

    /**
     * Retrieves the probing.
     */
    SingleSelection<Row> getProbing();

    /**
     * Add an {@link AxisListener} to this axis.
     */
    void addAxisListener(AxisListener l);

    /**
     * Remove an {@link AxisListener} from this axis.
     */
    void removeAxisListener(AxisListener l);

    /**
     * Sets the new minimum.
     * @param minimum minimum
     */
    void setMinimum(double minimum);

    /**
     * Sets the new maximum.
     * @param maximum maximum
     */
    void setMaximum(double maximum);

    /**
     * Retrieves the column of this axis. Unlike the row accessors above, it takes no row index.
     */
    int getColumn();
}
