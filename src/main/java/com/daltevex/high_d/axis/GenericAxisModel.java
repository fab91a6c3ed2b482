/*
 * Maps the distinct values of a non-numeric column onto consecutive integer positions so the axis
 * can be drawn like a numeric one. On first use, createIndex scans the first series over all data
 * frame rows, keeps the non-null Comparable values in a sorted set, and stores them both as a list
 * (position to value) and a map (value to position); both caches are built together and never
 * rebuilt. Values resolve to positions through the map, and positions, clamped between 0 and the
 * maximum, resolve back to values through the list.
 */
package com.daltevex.high_d.axis;

import com.daltevex.selection.Selection;
import com.daltevex.selection.SingleSelection;
import com.daltevex.filter.MutableFilter;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.series.Series;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.utils.UniversalComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Axis model that makes it possible to work with columns of any type, such as String, Date, and other
 * non-numeric types, by mapping each distinct value to an index.
 */
public class GenericAxisModel<Row, C> extends DefaultAxisModel<Row, C> {

    /**
     * Position-to-value cache and its inverse; both stay null until the first getList or getIndex
     * call and are filled together, so a null index means neither exists yet.
     */
    private ArrayList list;
    private HashMap index;

    public GenericAxisModel(DataFrame<Row, C, ?> dataFrame, DataFrame<?, C, ?> annotationDataFrame, SubsetDataFrame<Row, C, ?> subsetDataFrame, C column, SingleSelection<Row> probing, Selection<Row> selection, MutableFilter<Row> filter) {
        super(dataFrame, annotationDataFrame, subsetDataFrame, column, probing, selection, filter);
    }

    @Override
    public boolean isNumerical() {
        return false;
    }

    public Number getValue(Row row) {
        return getValue(0, row);
    }

    @Override
    public Number getValue(int layer, Row row) {
        Map<Object, Integer> index = getIndex();
        Object v = series[layer].get(row);
        assert (index != null);
        // Null, non-Comparable and unseen values have no entry, so the result is null. The index
        // comes only from series[0], so other layers only resolve values that also occur there.
        return index.get(v);
    }

    public double getMinimum() {
        return 0.0;
    }

    @Override
    public double getMean() {
        throw new UnsupportedOperationException();
    }

    @Override
    public double getStdDev() {
        throw new UnsupportedOperationException();
    }

    /**
     * Highest position, one less than the number of distinct values: three values give 2, and an
     * empty column gives -1.
     */
    public double getMaximum() {
        return getIndex().size() - 1;
    }

    public String getFormattedMinimum() {
        List list = getList();
        Object value = list.size() > 0 ? list.get(Math.max(0, (int) getMinimum())) : null;
        if (value != null) {
            return value.toString();
        }
        return null;
    }

    public String getFormattedMaximum() {
        List list = getList();
        Object value = list.size() > 0 ? list.get(Math.min(getIndex().size() - 1, (int) getMaximum())) : null;
        if (value != null) {
            return value.toString();
        }
        return null;
    }

    public String getFormattedValue(Row row) {
        return getFormattedValue(0, row);
    }

    @Override
    public String getFormattedValue(int layer, Row row) {
        Object value = series[layer].get(row);
        if (value != null) {
            return value.toString();
        }
        return null;
    }

    /**
     * Clamps before truncating: with maximum 2, an input of 1.7 reads position 1 and 5.0 reads
     * position 2.
     */
    public String getFormattedValue(double value) {
        if (getList().isEmpty()) {
            return null;
        }
        value = Math.max(value, getMinimum());
        value = Math.min(value, getMaximum());
        Object v = getList().get((int) value);
        if (v != null) {
            return v.toString();
        }
        return null;
    }

    /**
     * Floor and ceil pick the neighbouring positions around a fractional input: 1.2 gives position
     * 1 here and position 2 in getOriginalCeilValue.
     */
    public Object getOriginalFloorValue(double value) {
        List list = getList();
        if (list.isEmpty()) {
            return null;
        }
        value = Math.max(value, getMinimum());
        value = Math.min(value, getMaximum());
        return list.get((int) Math.floor(value));
    }

    public Object getOriginalCeilValue(double value) {
        List list = getList();
        if (list.isEmpty()) {
            return null;
        }
        value = Math.max(value, getMinimum());
        value = Math.min(value, getMaximum());
        return list.get((int) Math.ceil(value));
    }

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

    private void createIndex() {
        // Sorted in the reverse of UniversalComparator's order, so position 0 holds the greatest
        // value; the set also drops duplicates.
        final Set<Object> set = new TreeSet<Object>(Collections.reverseOrder(new UniversalComparator()));
        final Series firstSeries = series[0];
        if (firstSeries != null) {
            for (final Row row : dataFrame.rows()) {
                final Object value = firstSeries.get(row);
                if (value != null) {
                    if (value instanceof Comparable) {
                        set.add(value);
                    }
                }
            }
        }

        // Positions follow the set's iteration order, so each distinct value's index is exactly
        // where it sits in the list.
        list = new ArrayList(set);
        index = new HashMap();
        int i = 0;
        for (Object o : list) {
            index.put(o, i++);
        }
    }
}
