/*
 * Stands in for an axis that has no data: it carries a name and a boolean button property, reports
 * itself as non-numerical and degenerate with every statistic at 0, and answers the other queries
 * with null or 0. Setters, format changes and listener registration do nothing, so apart from the
 * button property its state never changes after construction and it never notifies anyone.
 */
package com.daltevex.high_d.axis;

import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.implementation.SimpleProperty;
import com.daltevex.selection.Selection;
import com.daltevex.selection.SingleSelection;
import com.daltevex.filter.MutableFilter;
import com.daltevex.format.CPFormat;
import com.daltevex.molap.dataframe.DataFrameHelper;
import com.daltevex.molap.subset.OrdinalDimension;

import java.util.Iterator;

public class DummyAxisModel implements AxisModel {

    private final String name;
    /**
     * Starts as false; it is the only mutable state the class holds and is handed out as is, so
     * every caller shares the same property.
     */
    private final SimpleProperty buttonModel = new SimpleProperty(false);

    public DummyAxisModel(String name) {
        this.name = name;
    }

    @Override
    public MutableProperty<Boolean> getButtonModel() {
        return buttonModel;
    }

    public boolean isNumerical() {
        return false;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Gives the same answer as the layered variant below whatever the row, keeping every value
     * inside the zero-width range.
     */
    public Number getValue(Object row) {
        return 0;
    }

    @Override
    public Number getValue(int layer, Object row) {
        // Every row maps to 0 for every layer, which matches the zero minimum and maximum.
        return 0;
    }

    public Class getType() {
        return null;
    }

    public String getFormattedValue(Object row) {
        return null;
    }

    public Iterator iterator() {
        return null;
    }

    public double getMinimum() {
        return 0;
    }

    @Override
    public double getMean() {
        return 0;
    }

    @Override
    public double getStdDev() {
        return 0;
    }

    public double getMaximum() {
        return 0;
    }

    /**
     * True because the minimum and maximum are both 0, so the axis spans no range at all.
     */
    public boolean isDegenerate() {
        return true;
    }

    public int getRowCount() {
        return 0;
    }

    public Object getRow(int i) {
        return null;
    }

    public SingleSelection<Object> getProbing() {
        return null;
    }

    public Selection getSelection() {
        return null;
    }

    public MutableFilter<Object> getFilter() {
        return null;
    }

    /**
     * Listeners are dropped on registration; since nothing here ever changes, there would be no
     * event to send them.
     */
    public void addAxisListener(AxisListener listener) {
    }

    public void removeAxisListener(AxisListener listener) {
    }

    /**
     * No-op, like setMaximum and setMinMax, so getMinimum and getMaximum keep returning 0 whatever
     * is passed.
     */
    public void setMinimum(double minimum) {
    }

    public void setMaximum(double maximum) {
    }

    @Override
    public void setMinMax(double min, double max) {

    }

    public DataFrameHelper.ColumnStatistics getColumnStatistics() {
        return null;
    }

    public MutableBoundedInterval getInterval() {
        return null;
    }

    /**
     * Returns the boxed integer 0 rather than null, unlike the other object getters in this class.
     */
    public Object getColumn() {
        return 0;
    }

    public String getFormattedMinimum() {
        return null;
    }

    public String getFormattedMaximum() {
        return null;
    }

    public String getFormattedValue(int layer, Object row) {
        return null;
    }

    public String getFormattedFloorValue(double value) {
        return null;
    }

    public String getFormattedCeilValue(double value) {
        return null;
    }

    public Object getOriginalFloorValue(double value) {
        return null;
    }

    public Object getOriginalCeilValue(double value) {
        return null;
    }

    @Override
    public OrdinalDimension getDimension() {
        return null;
    }

    @Override
    public CPFormat getFormat() {
        return null;
    }

    @Override
    public void setFormat(CPFormat format) {

    }

    public MutableProperty<Integer> getBinCount() {
        return null;
    }

    public MutableProperty<BinType> getBinType() {
        return null;
    }
}
