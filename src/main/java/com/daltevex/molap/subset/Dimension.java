package com.daltevex.molap.subset;

import com.daltevex.selection.MutableSelection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One filter of a {@link SubsetDataFrame}: the subset keeps the rows that every dimension lets
 * through. A dimension that filters nothing is not active.
 */
public abstract class Dimension<R> {
    protected final SubsetDataFrame<R, ?, ?> subsetDataFrame;
    private final String name;
    private final List<Object> listeners = new CopyOnWriteArrayList<>();

    /**
     * Addresses, in the unfiltered frame, of the rows this dimension rejects; kept by the subset.
     */
    BitSet rejected = new BitSet();

    Dimension(SubsetDataFrame<R, ?, ?> subsetDataFrame, String name) {
        this.subsetDataFrame = subsetDataFrame;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract boolean isActive();

    /**
     * Stops filtering.
     */
    public abstract void filterAll();

    /**
     * Whether the filter lets the row through; asked only while the dimension is active.
     *
     * @param address the row's position in the unfiltered frame
     */
    protected abstract boolean accepts(int address, R row);

    /**
     * The subset's row selection, null when it has none.
     */
    public MutableSelection<R> getSelection() {
        return subsetDataFrame.getSelection();
    }

    /**
     * Has the subset apply this dimension's changed filter.
     */
    protected void filterChanged() {
        subsetDataFrame.update(this);
    }

    /**
     * Called by the subset after any of its filters or its data changed.
     */
    void subsetChanged() {
        final DimensionEvent<R> event = new DimensionEvent<>(this);
        for (DimensionListener<R> listener : listeners()) {
            listener.dimensionChanged(event);
        }
    }

    void selectedCountChanged() {
        for (DimensionListener<R> listener : listeners()) {
            listener.selectedCountChanged();
        }
    }

    /**
     * Called by the subset when its unfiltered data changed.
     */
    void dataChanged() {
    }

    public void addDimensionListener(DimensionListener<R> listener) {
        listeners.add(listener);
    }

    /**
     * Only a weak reference is kept: the caller must hold the listener for as long as it listens.
     */
    public void addWeakDimensionListener(DimensionListener<R> listener) {
        listeners.add(new WeakReference<>(listener));
    }

    public void removeDimensionListener(DimensionListener<R> listener) {
        for (Object entry : listeners) {
            if (entry == listener || entry instanceof WeakReference && ((WeakReference<?>) entry).get() == listener) {
                listeners.remove(entry);
            }
        }
    }

    /**
     * The live listeners; collected weak ones are dropped.
     */
    @SuppressWarnings("unchecked")
    private List<DimensionListener<R>> listeners() {
        final List<DimensionListener<R>> live = new ArrayList<>();
        for (Object entry : listeners) {
            final Object listener = entry instanceof WeakReference ? ((WeakReference<?>) entry).get() : entry;
            if (listener != null) {
                live.add((DimensionListener<R>) listener);
            } else {
                listeners.remove(entry);
            }
        }
        return live;
    }
}
