/*
 * Places the Comparable values of a column on an axis by their rank in sorted order. Each distinct
 * value of the data layer gets its position in a TreeSet ordered by UniversalComparator, and
 * getValue returns that position. The ranked list and the value-to-rank map are built on first use
 * and kept from then on. The formatting and floor/ceil conversions clamp a numeric axis position
 * and map it back to the value at that rank.
 */
package com.daltevex.high_d.axis;

import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.selection.Selection;
import com.daltevex.selection.SingleSelection;
import com.daltevex.filter.MutableFilter;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.series.Series;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.utils.UniversalComparator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * <code>CategoricalAxisModel</code> represents the content of a dataFrame column
 * whose values implement the {@link Comparable} interface.
 * <p/>
 * The values are represented by their natural succession order
 * (as defined by the position in a sorted TreeSet).
 */
public class CategoricalAxisModel <Row, C> extends DefaultAxisModel<Row, C> {

    /**
     * list holds the distinct values in sorted order, and index maps each value to its position in
     * list, so looking up list at index.get(v) gives back v.
     */
    private ArrayList list;
    private HashMap index;

    public CategoricalAxisModel(final DataFrame<Row, C, ?> dataFrame, final DataFrame<?, C, ?> annotationDataFrame, final SubsetDataFrame<Row, C, ?> subsetDataFrame,
                                final C column, final SingleSelection<Row> probing, final Selection<Row> selection,
                                final MutableFilter<Row> filter) {
        super(dataFrame, annotationDataFrame, subsetDataFrame, column, probing, selection, filter);
    }

    protected MutableBoundedInterval createBoundedInterval() {
        // min is set to the last rank and max to 0. For example, five categories give min 4, max 0
        // and an extent argument of -4; an empty column gives min -1.
        min = getIndex().size() - 1;
        max = 0;
        final MutableBoundedInterval bi = new SimpleBoundedInterval(min, max - min, min, max);
        bi.setMinimumExtent(-(min - max));  // trick => make negative
        return bi;
    }

    public boolean isNumerical() {
        return false;
    }

    public Number getValue(Row row) {
        return getValue(DATA, row);
    }

    public Number getValue(int layer, Row row) {
        // Values missing from the index map to null: nulls, non-Comparable values, and
        // annotation-layer values that never occur in the data layer.
        final Map<Object, Integer> index = getIndex();
        final Series series = this.series[layer];
        if (series != null) {
            final Object v = series.get(row);
            assert index != null;
            final Integer integer;
            return (integer = index.get(v));
        } else {
            return null;
        }
    }

    public boolean isDegenerate() {
        // A column with no non-null Comparable value has no ranks, so it is reported as
        // degenerate.
        if (getIndex().size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public String getFormattedMinimum() {
        final Object value;
        final List<Object> l;
        // Truncates the minimum to an int and clamps it at 0 before indexing; when the list is
        // empty it returns null instead.
        if (((value = ((l = getList()).size() > 0) ?
                l.get(Math.max(0, (int) getMinimum())) :
                null)) != null) {
            return value.toString();
        } else {
            return null;
        }
    }

    public String getFormattedMaximum() {
        final Object value;
        final List<Object> l;
        // Truncates the maximum to an int and caps it at the last rank, so a position beyond the
        // list still names the highest value.
        if (((value = ((l = getList()).size() > 0) ?
                l.get(Math.min(getIndex().size() - 1, (int) getMaximum())) :
                null)) != null) {
            return value.toString();
        } else {
            return null;
        }
    }

    public String getFormattedValue(Row row) {
        return getFormattedValue(DATA, row);
    }

    public String getFormattedValue(int layer, Row row) {
        final Object value;
        // Formats the raw column value rather than its rank, so it works for either layer even
        // when the value is not in the index.
        if (series[layer] != null && ((value = series[layer].get(row)) != null)) {
            return value.toString();
        } else {
            return null;
        }
    }

    public String getFormattedFloorValue(double value) {
        final Object o;
        if (((o = getOriginalFloorValue(value)) != null)) {
            return o.toString();
        } else {
            return null;
        }
    }

    public String getFormattedCeilValue(double value) {
        final Object o;
        if (((o = getOriginalCeilValue(value)) != null)) {
            return o.toString();
        } else {
            return null;
        }
    }

    /**
     * The value is clamped between the minimum and maximum, with their roles swapped on an
     * inverted scale, and is then truncated toward zero to pick a rank.
     */
    public String getFormattedValue(double value) {
        final double min;
        if (!getInterval().isInvertedScale()) {
            min = Math.min(Math.max(value, getMinimum()), getMaximum());
        } else {
            min = Math.min(Math.max(value, getMaximum()), getMinimum());
        }
        final Object v;
        if ((v = getList().get((int) min)) != null) {
            return v.toString();
        } else {
            return null;
        }
    }

    /**
     * Rounding down after clamping picks the rank at or below the position; for example, 2.4 gives
     * rank 2. registerInterval uses this for the upper edge of a selection.
     */
    public Object getOriginalFloorValue(double value) {
        final double min;
        if (!getInterval().isInvertedScale()) {
            min = Math.min(Math.max(value, getMinimum()), getMaximum());
        } else {
            min = Math.min(Math.max(value, getMaximum()), getMinimum());
        }
        final Object o;
        return (o = getList().get((int) Math.floor(min)));
    }

    /**
     * Rounding up gives rank 3 for 2.4. registerInterval uses this for the lower edge, so a rank
     * that is only partly covered at either edge is excluded.
     */
    public Object getOriginalCeilValue(double value) {
        final double min;
        if (!getInterval().isInvertedScale()) {
            min = Math.min(Math.max(value, getMinimum()), getMaximum());
        } else {
            min = Math.min(Math.max(value, getMaximum()), getMinimum());
        }
        final Object o;
        return (o = getList().get((int) Math.ceil(min)));
    }

    /**
     * Both this accessor and getIndex trigger the same lazy build, which runs only while index is
     * still null.
     */
    private List<Object> getList() {
        if (index == null) {
            createIndex();
        }
        return list;
    }

    private Map<Object, Integer> getIndex() {
        if (index == null) {
            createIndex();
        }
        return index;
    }

    /**
     * Builds the sorted list of distinct comparable values and maps each value to its position.
     * Null values are skipped.
     */
    private void createIndex() {
        // Only the data layer is scanned, so annotation values add no ranks.
        final Set<Object> set = new TreeSet<Object>(new UniversalComparator());
        {
            Object value;
            Series series;
            for (final Row row : dataFrame.rows()) {
                if (((series = this.series[DATA]) != null) && ((value = series.get(row)) != null)) {
                    if (value instanceof Comparable) {
                        set.add(value);
                    }
                }
            }
        }
        // Positions follow the TreeSet order, so rank 0 is the smallest value under
        // UniversalComparator.
        this.list = new ArrayList(set);
        index = new HashMap();
        int i = 0;
        for (final Iterator iter = list.iterator(); iter.hasNext(); ) {
            final Object o = iter.next();
            index.put(o, i);
            i++;
        }
    }
}
