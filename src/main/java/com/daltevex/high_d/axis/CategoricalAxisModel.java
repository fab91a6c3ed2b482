/*
 * Places comparable, non-numeric column values on an axis by ranking them. The distinct values of
 * the data layer are sorted with a UniversalComparator, and each row's value becomes its position
 * in that list. The list and the value-to-position map are built lazily on first use. Values,
 * formatting and the floor and ceil key lookups all share them, and the key lookups clamp a
 * position to the axis and round it to a category. The interval runs from the last position down
 * to 0 and is wired into filtering through registerInterval.
 */
package com.daltevex.high_d.axis;

import com.daltevex.filter.MutableFilter;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.series.Series;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.selection.Selection;
import com.daltevex.selection.SingleSelection;
import com.daltevex.utils.UniversalComparator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class CategoricalAxisModel<Row, C> extends DefaultAxisModel<Row, C> {
    /**
     * list maps a position to its value and index maps it back. createIndex sets both together, so
     * a null index means neither is built yet.
     */
    private List<Object> list;
    private Map<Object, Integer> index;

    public CategoricalAxisModel(DataFrame<Row, C, ?> dataFrame, DataFrame<?, C, ?> annotationDataFrame, SubsetDataFrame<Row, C, ?> subsetDataFrame, C name, SingleSelection<Row> probing, Selection<Row> selection, MutableFilter<Row> filter) {
        super(dataFrame, annotationDataFrame, subsetDataFrame, name, probing, selection, filter);
    }

    @Override
    protected MutableBoundedInterval createBoundedInterval() {
        // With four categories, min is 3 and max is 0, so the interval is built from 3, -3, 3, 0
        // and its minimum extent is set to -3.
        min = getIndex().size() - 1;
        max = 0;

        final MutableBoundedInterval boundedInterval = new SimpleBoundedInterval(min, max - min, min, max);
        boundedInterval.setMinimumExtent(-(min - max));

        registerInterval(boundedInterval);

        return boundedInterval;
    }

    @Override
    public boolean isNumerical() {
        return false;
    }

    @Override
    public Number getValue(Row row) {
        return getValue(0, row);
    }

    @Override
    public Number getValue(int layer, Row row) {
        final Map<Object, Integer> index = getIndex();
        final Series series;
        // Every layer is looked up in the positions built from the data layer, so a null, a
        // non-comparable value or an annotation value not seen in the data gives null.
        if ((series = this.series[layer]) != null) {
            Object v = series.get(row);
            assert index != null;
            return index.get(v);
        }

        return null;
    }


    @Override
    public boolean isDegenerate() {
        // True only when the data layer holds no non-null comparable value.
        if (getIndex().size() == 0) {
            return true;
        }

        return false;
    }

    @Override
    public String getFormattedMinimum() {
        List<Object> l = getList();
        // The position is clamped to at least 0 before the lookup, so an axis minimum below 0
        // still names the first category.
        Object value = l.size() > 0 ? l.get(Math.max(0, (int) getMinimum())) : null;
        if (value != null) {
            return value.toString();
        } else {
            return null;
        }
    }

    @Override
    public String getFormattedMaximum() {
        List<Object> l = getList();
        Object value = l.size() > 0 ? l.get(Math.min(getIndex().size() - 1, (int) getMaximum())) : null;
        if (value != null) {
            return value.toString();
        } else {
            return null;
        }
    }

    @Override
    public String getFormattedValue(Row row) {
        return getFormattedValue(0, row);
    }

    /**
     * Formats the row's original value, not its position.
     */
    @Override
    public String getFormattedValue(int layer, Row row) {
        Object value;
        if (series[layer] != null && (value = series[layer].get(row)) != null) {
            return value.toString();
        }

        return null;
    }

    @Override
    public String getFormattedFloorValue(double value) {
        Object o;
        if ((o = getOriginalFloorValue(value)) != null) {
            return o.toString();
        }

        return null;
    }

    @Override
    public String getFormattedCeilValue(double value) {
        Object o;
        if ((o = getOriginalCeilValue(value)) != null) {
            return o.toString();
        }

        return null;
    }

    /**
     * Clamps the value between the axis bounds, reversed on an inverted scale, then truncates it
     * to a position: with getMaximum() 0 and getMinimum() 3 on an inverted scale, 5.7 becomes 3
     * and 1.6 becomes 1.
     */
    @Override
    public String getFormattedValue(double value) {
        final double min;
        if (!getInterval().isInvertedScale()) {
            min = Math.min(Math.max(value, getMinimum()), getMaximum());
        } else {
            min = Math.min(Math.max(value, getMaximum()), getMinimum());
        }

        Object v;
        if ((v = getList().get((int) min)) != null) {
            return v.toString();
        }

        return null;
    }

    @Override
    public Object getOriginalFloorValue(double value) {
        final double min;
        if (!getInterval().isInvertedScale()) {
            min = Math.min(Math.max(value, getMinimum()), getMaximum());
        } else {
            min = Math.min(Math.max(value, getMaximum()), getMinimum());
        }

        // Floor picks the category at or below the clamped value: 1.6 gives position 1 here and 2
        // in getOriginalCeilValue.
        return getList().get((int)Math.floor(min));
    }

    @Override
    public Object getOriginalCeilValue(double value) {
        final double min;
        if (!getInterval().isInvertedScale()) {
            min = Math.min(Math.max(value, getMinimum()), getMaximum());
        } else {
            min = Math.min(Math.max(value, getMaximum()), getMinimum());
        }
        return getList().get((int)Math.ceil(min));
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

    /**
     * Values that compare equal under the comparator collapse into one entry, and the sorted set
     * order fixes each category's position. Only layer 0 of dataFrame is scanned.
     */
    private void createIndex() {
        final Set<Object> set = new TreeSet<Object>(new UniversalComparator());
        for (Row row : dataFrame.rows()) {
            final Series series;
            if ((series = this.series[0]) != null) {
                Object value;
                if ((value = series.get(row)) != null) {
                    if (value instanceof Comparable) {
                        set.add(value);
                    }
                }
            }
        }

        list = new ArrayList<Object>(set);

        // Create index
        index = new HashMap<Object, Integer>();

        int i = 0;
        for (Object o : list) {
            index.put(o, i);
            i++;
        }
    }

}
