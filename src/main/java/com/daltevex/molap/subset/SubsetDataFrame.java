package com.daltevex.molap.subset;

import com.daltevex.filter.MutableFilter;
import com.daltevex.molap.dataframe.AbstractDataFrame;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.dataframe.DataFrameListener;
import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.SelectionListener;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The rows of a data frame that all of its dimensions let through, in the frame's order, with all
 * of its columns. Dimensions are created by the get methods, each call giving a new one, and
 * filter independently; a dimension's counts take every filter but its own into account. After
 * every change of a filter, or of the frame, the dimensions' listeners and then this frame's
 * listeners are told. A given row filter receives the rows left out, under this frame as
 * locksmith.
 */
public class SubsetDataFrame<R, C, V> extends AbstractDataFrame<R, C, V> {
    private final DataFrame<R, C, V> dataFrame;
    private final MutableFilter<R> filter;
    private final MutableSelection<R> selection;
    private final List<Dimension<R>> dimensions = new CopyOnWriteArrayList<>();

    /**
     * For each unfiltered row by address, the number of dimensions rejecting it.
     */
    private int[] rejections;
    private UniqueIndex<R> rowIndex;

    /**
     * Held here because they are registered weakly.
     */
    private final DataFrameListener<R, C> dataFrameListener = event -> dataChanged();
    private final SelectionListener<R> selectionListener = event -> {
        for (Dimension<R> dimension : dimensions) {
            dimension.selectedCountChanged();
        }
    };

    public SubsetDataFrame(DataFrame<R, C, V> dataFrame) {
        this(dataFrame, null, null);
    }

    /**
     * @param filter    receives the rows left out; may be null
     * @param selection the row selection that the dimensions offer; may be null
     */
    public SubsetDataFrame(DataFrame<R, C, V> dataFrame, MutableFilter<R> filter, MutableSelection<R> selection) {
        this.dataFrame = dataFrame;
        this.filter = filter;
        this.selection = selection;
        this.rejections = new int[dataFrame.getRowCount()];
        this.rowIndex = dataFrame.getRowIndex();
        dataFrame.addWeakDataFrameListener(dataFrameListener);
        if (selection != null) {
            selection.addWeakSelectionListener(selectionListener);
        }
    }

    public DataFrame<R, C, V> getUnfilteredDataFrame() {
        return dataFrame;
    }

    public MutableSelection<R> getSelection() {
        return selection;
    }

    public OrdinalDimension<R, C, V> getOrdinalDimension(C column) {
        return add(new OrdinalDimension<>(this, column));
    }

    public CategoricalDimension<R, C, V> getCategoricalDimension(C column) {
        return add(new CategoricalDimension<>(this, column));
    }

    /**
     * @param name a column, whose name the dimension takes, or any other name
     */
    public <B> SingleBinningDimension<R, B> getBinningDimension(Object name, SingleBinningDimension.SingleBinningStrategy<R, B> binningStrategy) {
        return add(new SingleBinningDimension<>(this, nameOf(name), binningStrategy));
    }

    /**
     * @param name a column, whose name the dimension takes, or any other name
     */
    public <B> MultiBinningDimension<R, B> getBinningDimension(MultiBinningDimension.MultiBinningStrategy<R, B> binningStrategy, Object name) {
        return add(new MultiBinningDimension<>(this, nameOf(name), binningStrategy));
    }

    public <B> DistributionDimension<R, V, B> getDistributionDimension(C column, DistributionDimension.DistributionStrategy distributionStrategy) {
        return add(new DistributionDimension<R, V, B>(this, column, distributionStrategy));
    }

    /**
     * Drops the dimension and its filter.
     */
    public void removeDimension(Dimension<R> dimension) {
        if (dimensions.remove(dimension)) {
            final BitSet rejected = dimension.rejected;
            dimension.rejected = new BitSet();
            for (int address = rejected.nextSetBit(0); address >= 0; address = rejected.nextSetBit(address + 1)) {
                rejections[address]--;
            }
            if (!rejected.isEmpty()) {
                refresh();
            }
        }
    }

    private String nameOf(Object name) {
        for (C column : dataFrame.columns()) {
            if (Objects.equals(column, name)) {
                return dataFrame.getColumnName(column);
            }
        }
        return String.valueOf(name);
    }

    private <D extends Dimension<R>> D add(D dimension) {
        dimensions.add(dimension);
        return dimension;
    }

    /**
     * Applies the changed filter of the dimension.
     */
    void update(Dimension<R> dimension) {
        if (dimensions.contains(dimension)) {
            reject(dimension);
            refresh();
        }
    }

    /**
     * Whether no dimension but the given one rejects the unfiltered row at the address.
     */
    boolean passesOthers(int address, Dimension<R> dimension) {
        return rejections[address] == (dimension.rejected.get(address) ? 1 : 0);
    }

    private void reject(Dimension<R> dimension) {
        final BitSet rejected = new BitSet();
        if (dimension.isActive()) {
            for (int address = 0; address < rejections.length; address++) {
                if (!dimension.accepts(address, dataFrame.getRowKey(address))) {
                    rejected.set(address);
                    rejections[address]++;
                }
            }
        }
        final BitSet old = dimension.rejected;
        for (int address = old.nextSetBit(0); address >= 0 && address < rejections.length; address = old.nextSetBit(address + 1)) {
            rejections[address]--;
        }
        dimension.rejected = rejected;
    }

    private void dataChanged() {
        rejections = new int[dataFrame.getRowCount()];
        for (Dimension<R> dimension : dimensions) {
            dimension.rejected = new BitSet();
            dimension.dataChanged();
            reject(dimension);
        }
        refresh();
    }

    private void refresh() {
        final List<R> kept = new ArrayList<>(rejections.length);
        final List<R> left = new ArrayList<>();
        for (int address = 0; address < rejections.length; address++) {
            (rejections[address] == 0 ? kept : left).add(dataFrame.getRowKey(address));
        }
        rowIndex = left.isEmpty() ? dataFrame.getRowIndex() : new DefaultUniqueIndex<>(kept, false);
        if (filter != null) {
            filter.setFiltered(left, kept, this);
        }
        for (Dimension<R> dimension : dimensions) {
            dimension.subsetChanged();
        }
        notifyDataFrameChanged(new DataFrameEvent<>(null, null, true));
    }

    @Override
    public UniqueIndex<R> getRowIndex() {
        return rowIndex;
    }

    @Override
    public UniqueIndex<C> getColumnIndex() {
        return dataFrame.getColumnIndex();
    }

    @Override
    public String getColumnName(C column) {
        return dataFrame.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(C column) {
        return dataFrame.getColumnClass(column);
    }

    @Override
    public V getValueAt(R row, C column) {
        return dataFrame.getValueAt(row, column);
    }
}
