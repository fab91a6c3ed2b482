/*
 * Wraps another axis model and forwards each data, range, format and selection call to it, while
 * keeping its own separate list of axis listeners. The constructor registers one bridge listener
 * on the wrapped model. Whenever that model reports a change, the bridge re-fires it to every
 * listener registered on this wrapper. Objects returned by the getters, such as the interval,
 * filter, selection and bin properties, come straight from the wrapped model. Changes made through
 * the wrapper or through the wrapped model therefore act on the same state.
 */
package com.daltevex.high_d.axis;

import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.properties.MutableProperty;
import com.daltevex.selection.Selection;
import com.daltevex.selection.SingleSelection;
import com.daltevex.filter.MutableFilter;
import com.daltevex.format.CPFormat;
import com.daltevex.molap.dataframe.DataFrameHelper;
import com.daltevex.molap.subset.OrdinalDimension;

import java.util.ArrayList;
import java.util.Iterator;

public class ClonedAxisModel<R, C> implements AxisModel<R, C> {

    /**
     * The wrapped model. All state lives here, and every call except listener bookkeeping is
     * delegated to it.
     */
    private final AxisModel<R, C> axisModel;
    /**
     * Raw list of AxisListener instances registered on this wrapper only. They are never added to
     * the wrapped model, so adding and removing here does not affect the wrapped model's own
     * listeners.
     */
    private final ArrayList listeners = new ArrayList();

    /**
     * Bridge from the wrapped model to this wrapper. It carries no data and simply triggers
     * fireAxisChanged on each change the wrapped model reports.
     */
    private final AxisListener axisListener = new AxisListener() {
        public final void axisChanged() {
            fireAxisChanged();
        }
    };

    public ClonedAxisModel(AxisModel<R, C> axisModel) {
        this.axisModel = axisModel;
        // The bridge is hooked up once, during construction. Changes to the wrapped model reach
        // this wrapper's listeners from then on.
        axisModel.addAxisListener(axisListener);
    }

    public MutableProperty<Boolean> getButtonModel() {
        return axisModel.getButtonModel();
    }

    public boolean isNumerical() {
        return axisModel.isNumerical();
    }

    public String getName() {
        return axisModel.getName();
    }

    public Number getValue(R row) {
        return axisModel.getValue(row);
    }

    public Number getValue(int layer, R row) {
        return axisModel.getValue(layer, row);
    }

    public double getMinimum() {
        return axisModel.getMinimum();
    }

    public double getMean() {
        return axisModel.getMean();
    }

    public double getStdDev() {
        return axisModel.getStdDev();
    }

    public double getMaximum() {
        return axisModel.getMaximum();
    }

    public boolean isDegenerate() {
        return axisModel.isDegenerate();
    }

    public int getRowCount() {
        return axisModel.getRowCount();
    }

    public R getRow(int row) {
        return axisModel.getRow(row);
    }

    public SingleSelection<R> getProbing() {
        return axisModel.getProbing();
    }

    public Selection<R> getSelection() {
        return axisModel.getSelection();
    }

    public MutableFilter<R> getFilter() {
        return axisModel.getFilter();
    }

    /**
     * The range setters fire nothing themselves. Any change event the wrapped model raises in
     * response comes back through the bridge listener and so reaches this wrapper's listeners.
     */
    public void setMinimum(double min) {
        axisModel.setMinimum(min);
    }

    public void setMaximum(double max) {
        axisModel.setMaximum(max);
    }

    public void setMinMax(double min, double max) {
        axisModel.setMinMax(min, max);
    }

    public DataFrameHelper.ColumnStatistics getColumnStatistics() {
        return axisModel.getColumnStatistics();
    }

    public MutableBoundedInterval getInterval() {
        return axisModel.getInterval();
    }

    public Class getType() {
        return axisModel.getType();
    }

    public C getColumn() {
        return axisModel.getColumn();
    }

    public String getFormattedMinimum() {
        return axisModel.getFormattedMinimum();
    }

    public String getFormattedMaximum() {
        return axisModel.getFormattedMaximum();
    }

    public String getFormattedValue(R row) {
        return axisModel.getFormattedValue(row);
    }

    public String getFormattedValue(int layer, R row) {
        return axisModel.getFormattedValue(layer, row);
    }

    public String getFormattedFloorValue(double value) {
        return axisModel.getFormattedFloorValue(value);
    }

    public String getFormattedCeilValue(double value) {
        return axisModel.getFormattedCeilValue(value);
    }

    public OrdinalDimension getDimension() {
        return axisModel.getDimension();
    }

    public Object getOriginalFloorValue(double value) {
        return axisModel.getOriginalFloorValue(value);
    }

    public Object getOriginalCeilValue(double value) {
        return axisModel.getOriginalCeilValue(value);
    }

    public CPFormat getFormat() {
        return axisModel.getFormat();
    }

    /**
     * As with the range setters, notification of a format change depends entirely on what the
     * wrapped model fires.
     */
    public void setFormat(CPFormat format) {
        axisModel.setFormat(format);
    }

    public MutableProperty<Integer> getBinCount() {
        return axisModel.getBinCount();
    }

    public MutableProperty<BinType> getBinType() {
        return axisModel.getBinType();
    }

    public Iterator<R> iterator() {
        return axisModel.iterator();
    }

    /**
     * Duplicate registration is caught only when assertions are enabled. Otherwise a listener
     * added twice is stored twice and notified twice per change.
     */
    public void addAxisListener(AxisListener listener) {
        assert !listeners.contains(listener);
        listeners.add(listener);
    }

    /**
     * Removing a listener that was never added fails the assertion when assertions are enabled.
     * Otherwise ArrayList.remove leaves the list unchanged.
     */
    public void removeAxisListener(AxisListener listener) {
        assert listeners.contains(listener);
        listeners.remove(listener);
    }

    /**
     * Notifies listeners in the order they were added. A listener that adds or removes listeners
     * on this wrapper during the loop changes the list under the running iterator, which for
     * ArrayList typically throws ConcurrentModificationException.
     */
    final void fireAxisChanged() {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            final AxisListener listener = (AxisListener)iterator.next();
            listener.axisChanged();
        }
    }
}
