/*
 * Presents another axis model under a second identity: every data, range, format, selection,
 * filter and binning call is passed straight to the wrapped model, so both share one set of state.
 * The only state this wrapper owns is its listener list. The constructor hooks an inner relay
 * listener onto the wrapped model, and each axisChanged reported there is re-fired to the
 * listeners registered on this wrapper. As a result, views attached to the wrapper and to the
 * original axis stay in step without any copying.
 */
package com.daltevex.high_d.axis;

import com.daltevex.filter.MutableFilter;
import com.daltevex.format.CPFormat;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.molap.dataframe.DataFrameHelper;
import com.daltevex.molap.subset.OrdinalDimension;
import com.daltevex.properties.MutableProperty;
import com.daltevex.selection.Selection;
import com.daltevex.selection.SingleSelection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A {@link com.daltevex.high_d.axis.ClonedAxisModel} is a {@link com.daltevex.high_d.axis.AxisModel} that is
 * cloned from another {@link com.daltevex.high_d.axis.AxisModel}.
 *
 * @param <R> the row type
 * @param <C> the column key type
 */
public class ClonedAxisModel<R, C> implements AxisModel<R, C> {

    /**
     * The wrapped model; this wrapper keeps no copy of its interval, selection, filter or bin
     * properties, so changes made through either object are seen by both.
     */
    private final AxisModel<R, C> axisModel;
    /**
     * Listeners registered on this wrapper only. They are never added to the wrapped model, which
     * reaches them only through the relay listener.
     */
    private final List<AxisListener> listeners = new ArrayList<AxisListener>();

    public ClonedAxisModel(final AxisModel<R, C> axisModel) {
        this.axisModel = axisModel;

        // axisListener is an instance field initializer, and Java runs those before the
        // constructor body even though the field is declared at the end, so it is non-null here.
        // No method of this class takes it off the wrapped model again.
        axisModel.addAxisListener(axisListener);
    }

    @Override
    public MutableProperty<Boolean> getButtonModel() {
        return axisModel.getButtonModel();
    }

    @Override
    public boolean isNumerical() {
        return axisModel.isNumerical();
    }

    @Override
    public String getName() {
        return axisModel.getName();
    }

    @Override
    public Number getValue(final R row) {
        return axisModel.getValue(row);
    }

    @Override
    public Number getValue(final int layer, final R row) {
        return axisModel.getValue(layer, row);
    }

    @Override
    public double getMinimum() {
        return axisModel.getMinimum();
    }

    @Override
    public double getMean() {
        return axisModel.getMean();
    }

    @Override
    public double getStdDev() {
        return axisModel.getStdDev();
    }

    @Override
    public double getMaximum() {
        return axisModel.getMaximum();
    }

    @Override
    public boolean isDegenerate() {
        return axisModel.isDegenerate();
    }

    @Override
    public int getRowCount() {
        return axisModel.getRowCount();
    }

    @Override
    public R getRow(final int rowIndex) {
        return axisModel.getRow(rowIndex);
    }

    @Override
    public SingleSelection<R> getProbing() {
        return axisModel.getProbing();
    }

    @Override
    public Selection<R> getSelection() {
        return axisModel.getSelection();
    }

    @Override
    public MutableFilter<R> getFilter() {
        return axisModel.getFilter();
    }

    /**
     * The range setters only act on the wrapped model and do not fire this wrapper's listeners
     * themselves; those listeners hear of the change only if the wrapped model fires axisChanged,
     * which the relay then passes on.
     */
    @Override
    public void setMinimum(double min) {
        axisModel.setMinimum(min);
    }

    @Override
    public void setMaximum(double max) {
        axisModel.setMaximum(max);
    }

    @Override
    public void setMinMax(double min, double max) {
        axisModel.setMinMax(min, max);
    }

    @Override
    public DataFrameHelper.ColumnStatistics getColumnStatistics() {
        return axisModel.getColumnStatistics();
    }

    @Override
    public MutableBoundedInterval getInterval() {
        return axisModel.getInterval();
    }

    @Override
    public Class getType() {
        return axisModel.getType();
    }

    @Override
    public C getColumn() {
        return axisModel.getColumn();
    }

    @Override
    public String getFormattedMinimum() {
        return axisModel.getFormattedMinimum();
    }

    @Override
    public String getFormattedMaximum() {
        return axisModel.getFormattedMaximum();
    }

    @Override
    public String getFormattedValue(R row) {
        return axisModel.getFormattedValue(row);
    }

    @Override
    public String getFormattedValue(int layer, R row) {
        return axisModel.getFormattedValue(layer, row);
    }

    @Override
    public String getFormattedFloorValue(double x) {
        return axisModel.getFormattedFloorValue(x);
    }

    @Override
    public String getFormattedCeilValue(double x) {
        return axisModel.getFormattedCeilValue(x);
    }

    @Override
    public OrdinalDimension getDimension() {
        return axisModel.getDimension();
    }

    @Override
    public Object getOriginalFloorValue(double x) {
        return axisModel.getOriginalFloorValue(x);
    }

    @Override
    public Object getOriginalCeilValue(double x) {
        return axisModel.getOriginalCeilValue(x);
    }

    @Override
    public CPFormat getFormat() {
        return axisModel.getFormat();
    }

    @Override
    public void setFormat(CPFormat format) {
        axisModel.setFormat(format);
    }

    @Override
    public MutableProperty<Integer> getBinCount() {
        return axisModel.getBinCount();
    }

    @Override
    public MutableProperty<BinType> getBinType() {
        return axisModel.getBinType();
    }

    @Override
    public Iterator<R> iterator() {
        return axisModel.iterator();
    }

    /**
     * Duplicate registration is caught only by the assert, so with assertions disabled the same
     * listener can be added twice and is then notified twice per change.
     */
    @Override
    public void addAxisListener(final AxisListener listener) {
        assert !listeners.contains(listener);
        listeners.add(listener);
    }

    @Override
    public void removeAxisListener(final AxisListener listener) {
        assert listeners.contains(listener);
        // ArrayList.remove drops only the first equal entry and does nothing for an unknown
        // listener when assertions are off.
        listeners.remove(listener);
    }

    /**
     * The for-each runs over the live ArrayList, so a listener must not add or remove listeners
     * from inside axisChanged, or the iteration throws ConcurrentModificationException.
     */
    final void fireAxisChanged() {
        for (AxisListener listener : listeners) {
            listener.axisChanged();
        }
    }

    /**
     * Relay from the wrapped model to this wrapper's listeners: one change on the wrapped axis
     * produces one axisChanged call per listener registered here.
     */
    private final AxisListener axisListener = new AxisListener() {
        @Override
        public final void axisChanged() {
            fireAxisChanged();
        }
    };
}
