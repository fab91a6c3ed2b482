package com.daltevex.molap.subset;

import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.implementation.AbstractMutableSelection;
import com.daltevex.selection.implementation.SimpleSelectionEvent;
import com.daltevex.utils.RandomAccessIterable;
import com.daltevex.utils.RandomAccessIterables;
import com.daltevex.utils.UniversalComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Dimension that puts rows into bins and filters by bins: while bins are selected in
 * {@link #getFilterExact()}, it lets through the rows in at least one selected bin. It counts the
 * rows of each bin (the density) and those the other dimensions let through (the active density),
 * so that a bin shows what selecting it would give.
 */
public abstract class BinningDimension<R, B> extends Dimension<R> {
    private final BinSelection filterExact = new BinSelection();

    /**
     * The bins of each unfiltered row by address, or null until needed.
     */
    private List<List<B>> rowBins;

    /**
     * Total, active and selected count of each bin, or null until needed.
     */
    private Map<B, int[]> counts;

    /**
     * The bins that hold rows, in order, or null until needed.
     */
    private List<B> bins;

    BinningDimension(SubsetDataFrame<R, ?, ?> subsetDataFrame, String name) {
        super(subsetDataFrame, name);
    }

    /**
     * The bins the row falls into, none when it cannot be binned.
     */
    protected abstract List<B> binsOf(R row);

    /**
     * The bins' order: that of {@link UniversalComparator}.
     */
    protected List<B> sortBins(Set<B> bins) {
        final List<B> list = new ArrayList<>(bins);
        list.sort(new UniversalComparator());
        return list;
    }

    public MutableSelection<B> getFilterExact() {
        return filterExact;
    }

    /**
     * Lets through the rows in the given bins only.
     */
    @SafeVarargs
    public final void filterExact(B... bins) {
        filterExact.setSelectedIterable(Arrays.asList(bins));
    }

    public void filterExactIterable(Iterable<B> bins) {
        filterExact.setSelectedIterable(bins);
    }

    @Override
    public void filterAll() {
        filterExact.clearSelection();
    }

    @Override
    public boolean isActive() {
        return filterExact.isActive();
    }

    @Override
    protected boolean accepts(int address, R row) {
        for (B bin : getRowBins().get(address)) {
            if (filterExact.isSelected(bin)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The bins that hold rows.
     */
    public RandomAccessIterable<B> getBins() {
        getCounts();
        return RandomAccessIterables.forList(Collections.unmodifiableList(bins));
    }

    /**
     * The bins that hold rows the other dimensions let through.
     */
    public RandomAccessIterable<B> getActiveBins() {
        final List<B> active = new ArrayList<>();
        for (B bin : getBins()) {
            if (getActiveDensity(bin) > 0) {
                active.add(bin);
            }
        }
        return RandomAccessIterables.forList(Collections.unmodifiableList(active));
    }

    /**
     * The number of rows in the bin.
     */
    public int getDensity(B bin) {
        final int[] count = getCounts().get(bin);
        return count != null ? count[0] : 0;
    }

    /**
     * The number of rows in the bin that the other dimensions let through.
     */
    public int getActiveDensity(B bin) {
        final int[] count = getCounts().get(bin);
        return count != null ? count[1] : 0;
    }

    /**
     * The number of rows in the bin that the other dimensions let through and the subset's row
     * selection holds.
     */
    public int getSelectionDensity(B bin) {
        final int[] count = getCounts().get(bin);
        return count != null ? count[2] : 0;
    }

    public int getMaxDensity() {
        int max = 0;
        for (int[] count : getCounts().values()) {
            max = Math.max(max, count[0]);
        }
        return max;
    }

    public int getMaxActiveDensity() {
        int max = 0;
        for (int[] count : getCounts().values()) {
            max = Math.max(max, count[1]);
        }
        return max;
    }

    /**
     * The rows in the bin that the other dimensions let through, in the unfiltered order.
     */
    public List<R> getRows(B bin) {
        final List<R> rows = new ArrayList<>();
        final List<List<B>> rowBins = getRowBins();
        for (int address = 0; address < rowBins.size(); address++) {
            if (rowBins.get(address).contains(bin) && subsetDataFrame.passesOthers(address, this)) {
                rows.add(subsetDataFrame.getUnfilteredDataFrame().getRowKey(address));
            }
        }
        return rows;
    }

    private List<List<B>> getRowBins() {
        if (rowBins == null) {
            final int n = subsetDataFrame.getUnfilteredDataFrame().getRowCount();
            rowBins = new ArrayList<>(n);
            for (int address = 0; address < n; address++) {
                rowBins.add(binsOf(subsetDataFrame.getUnfilteredDataFrame().getRowKey(address)));
            }
        }
        return rowBins;
    }

    private Map<B, int[]> getCounts() {
        if (counts == null) {
            final Map<B, int[]> counts = new HashMap<>();
            final List<List<B>> rowBins = getRowBins();
            final MutableSelection<R> selection = getSelection();
            for (int address = 0; address < rowBins.size(); address++) {
                final boolean active = subsetDataFrame.passesOthers(address, this);
                final boolean selected = active && selection != null
                        && selection.isSelected(subsetDataFrame.getUnfilteredDataFrame().getRowKey(address));
                for (B bin : rowBins.get(address)) {
                    final int[] count = counts.computeIfAbsent(bin, b -> new int[3]);
                    count[0]++;
                    if (active) {
                        count[1]++;
                    }
                    if (selected) {
                        count[2]++;
                    }
                }
            }
            this.bins = sortBins(counts.keySet());
            this.counts = counts;
        }
        return counts;
    }

    /**
     * Forgets the bins of the rows, after the binning changed, and clears the filter, whose bins
     * may no longer exist.
     */
    protected void binningChanged() {
        rowBins = null;
        counts = null;
        if (!filterExact.clearSelection()) {
            filterChanged();
        }
    }

    @Override
    void subsetChanged() {
        counts = null;
        super.subsetChanged();
    }

    @Override
    void selectedCountChanged() {
        counts = null;
        super.selectedCountChanged();
    }

    @Override
    void dataChanged() {
        rowBins = null;
        counts = null;
    }

    /**
     * The selected bins. Each change is applied to the subset before the selection's listeners
     * hear of it.
     */
    private final class BinSelection extends AbstractMutableSelection<B> {
        private final Set<B> selected = new LinkedHashSet<>();

        private boolean change(Set<B> newSelection) {
            if (!isEnabled() || selected.equals(newSelection)) {
                return false;
            }
            final Set<B> affected = new LinkedHashSet<>(selected);
            affected.addAll(newSelection);
            final Set<B> unchanged = new LinkedHashSet<>(selected);
            unchanged.retainAll(newSelection);
            affected.removeAll(unchanged);
            selected.clear();
            selected.addAll(newSelection);
            filterChanged();
            notifySelectedChanged(new SimpleSelectionEvent<>(this, affected));
            return true;
        }

        @Override
        public void setSelected(B bin) {
            setSelected(bin, true);
        }

        @Override
        public void setSelected(B bin, boolean active) {
            setSelected(Collections.singleton(bin), active);
        }

        @Override
        public boolean setSelected(Iterable<B> bins, boolean active) {
            final Set<B> newSelection = new LinkedHashSet<>(selected);
            for (B bin : bins) {
                if (active) {
                    newSelection.add(bin);
                } else {
                    newSelection.remove(bin);
                }
            }
            return change(newSelection);
        }

        @Override
        @SafeVarargs
        public final boolean setSelected(boolean active, B... bins) {
            return setSelected(Arrays.asList(bins), active);
        }

        @Override
        @SafeVarargs
        public final void setSelectedElements(B... bins) {
            setSelectedIterable(Arrays.asList(bins));
        }

        @Override
        public void setSelectedIterable(Iterable<B> bins) {
            final Set<B> newSelection = new LinkedHashSet<>();
            for (B bin : bins) {
                newSelection.add(bin);
            }
            change(newSelection);
        }

        @Override
        public boolean clearSelection() {
            return change(Collections.emptySet());
        }

        @Override
        public boolean isSelected(B bin) {
            return selected.contains(bin);
        }

        @Override
        public boolean isActive() {
            return isEnabled() && !selected.isEmpty();
        }

        @Override
        public int getSelectedCount() {
            return selected.size();
        }

        @Override
        public Set<B> getSelectedSet() {
            return Collections.unmodifiableSet(selected);
        }

        @Override
        public Iterator<B> iterator() {
            return getSelectedSet().iterator();
        }
    }
}
