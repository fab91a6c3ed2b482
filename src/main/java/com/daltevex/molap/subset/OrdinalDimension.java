package com.daltevex.molap.subset;

import com.daltevex.utils.UniversalComparator;

import java.util.Comparator;

/**
 * Dimension over the ordered values of a column that lets through the rows whose value lies in a
 * range, both ends included. Values are compared with {@link UniversalComparator}, so numbers by
 * value whatever their class. A row without a value is outside every range.
 */
public class OrdinalDimension<R, C, V> extends Dimension<R> {
    private static final Comparator<Object> COMPARATOR = new UniversalComparator();

    private final C column;
    private boolean active;
    private Object from;
    private Object to;

    OrdinalDimension(SubsetDataFrame<R, C, V> subsetDataFrame, C column) {
        super(subsetDataFrame, subsetDataFrame.getUnfilteredDataFrame().getColumnName(column));
        this.column = column;
    }

    /**
     * Lets through the rows whose value lies between the two ends, in either order; a null end
     * leaves that side open.
     */
    public void filterRange(Object from, Object to) {
        final boolean swap = from != null && to != null && COMPARATOR.compare(from, to) > 0;
        this.from = swap ? to : from;
        this.to = swap ? from : to;
        active = true;
        filterChanged();
    }

    @Override
    public void filterAll() {
        if (active) {
            active = false;
            from = null;
            to = null;
            filterChanged();
        }
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean accepts(int address, R row) {
        final Object value = ((SubsetDataFrame<R, C, V>) subsetDataFrame).getUnfilteredDataFrame().getValueAt(row, column);
        return value != null
                && (from == null || COMPARATOR.compare(value, from) >= 0)
                && (to == null || COMPARATOR.compare(value, to) <= 0);
    }
}
