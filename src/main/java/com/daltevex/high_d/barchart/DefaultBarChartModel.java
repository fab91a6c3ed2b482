package com.daltevex.high_d.barchart;

import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.utils.UniversalComparator;
import com.daltevex.visual.Visual;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One bar per category (distinct non-null value) of a column, sorted by UniversalComparator. A
 * bar counts the rows of its category that the visual's filter lets through, and how many of those
 * are selected.
 */
public class DefaultBarChartModel<Color, Row, Column> extends AbstractBarChartModel<Color, Row, Column> {
    private final Visual<Color, Row, Column> visual;
    private final List<Object> categories = new ArrayList<Object>();
    private final List<List<Row>> categoryRows = new ArrayList<List<Row>>();

    /**
     * A model without data: no bars.
     */
    public DefaultBarChartModel() {
        this(null, null, null);
    }

    /**
     * Bars of the first column that does not hold numbers (the first column if all do).
     */
    public DefaultBarChartModel(DataFrame<Row, Column, ?> dataFrame, Visual<Color, Row, Column> visual) {
        this(dataFrame, visual, categoricalColumn(dataFrame));
    }

    public DefaultBarChartModel(DataFrame<Row, Column, ?> dataFrame, Visual<Color, Row, Column> visual, Column column) {
        this.visual = visual;
        if (column != null) {
            final Map<Object, List<Row>> map = new TreeMap<Object, List<Row>>(new UniversalComparator());
            for (Row row : dataFrame.rows()) {
                final Object value = dataFrame.getValueAt(row, column);
                if (value != null) {
                    map.computeIfAbsent(value, v -> new ArrayList<Row>()).add(row);
                }
            }
            categories.addAll(map.keySet());
            categoryRows.addAll(map.values());
        }
    }

    private static <C> C categoricalColumn(DataFrame<?, C, ?> dataFrame) {
        for (C column : dataFrame.columns()) {
            if (!Number.class.isAssignableFrom(dataFrame.getColumnClass(column))) {
                return column;
            }
        }
        return dataFrame.getColumnCount() > 0 ? dataFrame.getColumnKey(0) : null;
    }

    public Visual<Color, Row, Column> getVisual() {
        return visual;
    }

    public int getCategoryCount() {
        return categories.size();
    }

    public Object getCategory(int index) {
        return categories.get(index);
    }

    /**
     * The rows of the category that are not filtered.
     */
    public List<Row> getRows(int index) {
        final List<Row> rows = new ArrayList<Row>();
        for (Row row : categoryRows.get(index)) {
            if (!visual.getFilter().isFiltered(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    public int getCount(int index) {
        return getRows(index).size();
    }

    /**
     * Selects the rows of the category that are not filtered, or clears the selection for -1.
     */
    public void selectCategory(int index) {
        if (index >= 0) {
            visual.getSelection().setSelectedIterable(getRows(index));
        } else {
            visual.getSelection().clearSelection();
        }
    }

    public int getSelectedCount(int index) {
        int count = 0;
        for (Row row : getRows(index)) {
            if (visual.getSelection().isSelected(row)) {
                count++;
            }
        }
        return count;
    }
}
