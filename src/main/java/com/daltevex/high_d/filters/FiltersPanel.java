/*
 * Builds one filter panel per data-frame column and writes their decisions into a shared
 * MutableFilter. setModel must be called before anything else works: it picks a numeric range
 * panel or a categorical list panel for each column by type, and it registers a listener so any
 * data-frame change re-runs applyFilters. Panels call back into applyFilters when their controls
 * change. applyFilters then checks every panel against every row and records each result for that
 * row under the panel as source.
 */
package com.daltevex.high_d.filters;

import com.daltevex.filter.MutableFilter;
import com.daltevex.layoutmanager.MinimumProportionalConstraint;
import com.daltevex.layoutmanager.PreferredProportionalConstraint;
import com.daltevex.layoutmanager.VerticalProportionalLayoutManager;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.dataframe.DataFrameListener;
import com.daltevex.utils.TypeUtils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.locationtech.jts.geom.Geometry;

public class FiltersPanel<Row, Column> extends JPanel {

    /**
     * Indexed by column position. Columns without a filter hold null, so entry j matches
     * dataFrame.getColumnKey(j) and the int-column setters below can index it directly.
     */
    private final List<FilterPanel> filterPanels = new ArrayList<FilterPanel>();
    private DataFrame<Row, Column, ?> dataFrame;
    private MutableFilter<Row> filter;
    private DataFrameListener<Row, Column> dataFrameListener;

    public FiltersPanel() {
        setLayout(new VerticalProportionalLayoutManager());
    }

    public void setModel(DataFrame<Row, Column, ?> dataFrame, MutableFilter<Row> filter) {
        // The listener moves from the old frame to the new one, so changes to a replaced frame no
        // longer trigger filtering.
        if (this.dataFrame != null && dataFrameListener != null) {
            this.dataFrame.removeDataFrameListener(dataFrameListener);
        }
        this.dataFrame = dataFrame;
        this.filter = filter;

        // Clean up
        removeAll();
        filterPanels.clear();

        // Add new filter panels
        for (int i=0; i<dataFrame.getColumnCount(); i++) {
            final Column column = dataFrame.getColumnKey(i);
            final Class<?> columnClass = dataFrame.getColumnClass(column);
            // A numeric column gets a range panel only when both its max and min have values,
            // because NumericalFilterPanel reads them without checks to set its bounds.
            if (TypeUtils.isNumericType(columnClass) && dataFrame.getMax(column).getValue() != null && dataFrame.getMin(column).getValue() != null) {
                final NumericalFilterPanel numericalFilterPanel = new NumericalFilterPanel(this, dataFrame, column);
                add(numericalFilterPanel, new MinimumProportionalConstraint(0, 0, 6, 0));
                filterPanels.add(numericalFilterPanel);
            } else if (!columnClass.isArray() && !TypeUtils.isTemporalType(columnClass) && Comparable.class.isAssignableFrom(columnClass) && !Geometry.class.isAssignableFrom(columnClass)) {
                final CategoricalFilterPanel categoricalFilterPanel = new CategoricalFilterPanel(this, dataFrame, column);
                add(categoricalFilterPanel, new PreferredProportionalConstraint(0, 0, 6, 0));
                filterPanels.add(categoricalFilterPanel);
            } else {
                filterPanels.add(null);
            }
        }

        // Apply filters when data frame content changes
        dataFrameListener = new DataFrameListener<Row, Column>() {
            public final void dataFrameChanged(DataFrameEvent<Row, Column> event) {
                applyFilters();
            }
        };
        dataFrame.addDataFrameListener(dataFrameListener);

        // Runs once at the end so the filter reflects the new panels straight away.
        applyFilters();
    }

    public void resetFilters() {
        for (int j=0; j<filterPanels.size(); j++) {
            final FilterPanel filterPanel = filterPanels.get(j);
            if (filterPanel != null) {
                filterPanel.reset();
                // A panel's entries are cleared by its identity, the same object passed as source
                // to setFiltered in applyFilters.
                filter.clearFilter(filterPanel);
            }
        }
        applyFilters();
    }

    public void applyFilters() {
        if (dataFrame != null) {
            for (int j = 0; j < filterPanels.size(); j++) {
                final FilterPanel filterPanel = filterPanels.get(j);
                if (filterPanel != null) {
                    final Iterable<Row> rows = dataFrame.rows();
                    for (Row row : rows) {
                        final Object value = dataFrame.getValueAt(row, dataFrame.getColumnKey(j));
                        // A true result hides the row for this panel. A null result means the
                        // panel gives no decision, and the row's entry is left unchanged.
                        Boolean filtered = filterPanel.applyFilters(value);
                        if (filtered != null) {
                            filter.setFiltered(row, filtered, filterPanel);
                        }
                    }
                }

            }
        }
    }

    /**
     * column is a data-frame column index; a column without a panel is ignored.
     */
    public void setFilterVisible(final int column, final boolean visible) {
        final FilterPanel filterPanel = filterPanels.get(column);
        if (filterPanel != null) {
            filterPanel.setVisible(visible);
        }
    }

    public void setCategoricalFilter(final int column, final Object[] values) {
        final FilterPanel filterPanel = filterPanels.get(column);
        if (filterPanel != null && filterPanel instanceof CategoricalFilterPanel) {
            ((CategoricalFilterPanel)filterPanel).setFilter(values);
        }
    }

    public void setNumericalFilter(final int column, final double min, final double max) {
        final FilterPanel filterPanel = filterPanels.get(column);
        if (filterPanel != null && filterPanel instanceof NumericalFilterPanel) {
            ((NumericalFilterPanel)filterPanel).setRange(min, max);
        }
    }
}
