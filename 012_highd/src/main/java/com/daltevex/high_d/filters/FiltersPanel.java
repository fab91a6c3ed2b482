/*
 * Builds one filter control per DataFrame column and writes each control's per-row verdict into a
 * shared MutableFilter. Numeric columns that have both a min and a max get a NumericalFilterPanel.
 * Comparable columns that are not arrays, temporal or Geometry get a CategoricalFilterPanel.
 * Filters are re-applied when the DataFrame reports a change and when a control calls
 * applyFilters. setModel must run before resetFilters, because `filter` is null until then.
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

import javax.swing.JPanel;

import org.locationtech.jts.geom.Geometry;

public class FiltersPanel<Row, Column> extends JPanel {

    /**
     * Index i always belongs to column i. Columns without a control hold null, so the col-based
     * setters can call get(col) directly. A col outside the range makes ArrayList.get throw.
     */
    private final ArrayList filterPanels = new ArrayList();

    private DataFrame<Row, Column, ?> dataFrame;

    private MutableFilter<Row> filter;

    private DataFrameListener dataFrameListener;

    public FiltersPanel() {
        setLayout(new VerticalProportionalLayoutManager());
    }

    public void setModel(final DataFrame<Row, Column, ?> dataFrame, final MutableFilter<Row> filter) {
        // Detaching from the previous frame stops its changes from re-applying filters against the
        // new model.
        if (this.dataFrame != null && dataFrameListener != null) {
            this.dataFrame.removeDataFrameListener(dataFrameListener);
        }
        this.dataFrame = dataFrame;
        this.filter = filter;

        final DataFrame<Row, Column, ?> finalDataFrame = dataFrame;
        final FiltersPanel finalFiltersPanel = this;

        // Rebuilding from scratch drops the old controls, and the index-to-column mapping starts
        // again at 0.
        removeAll();
        filterPanels.clear();

        // Add controls
        for (int col = 0; col < finalDataFrame.getColumnCount(); col++) {
            final Column column = finalDataFrame.getColumnKey(col);
            final Class<?> clazz = finalDataFrame.getColumnClass(column);

            // Without both a min and a max the numeric panel has no range to offer, so such a
            // column falls through to the checks below.
            if (TypeUtils.isNumericType(clazz) && finalDataFrame.getMax(column).getValue() != null && finalDataFrame.getMin(column).getValue() != null) {
                NumericalFilterPanel numericalFilterPanel = new NumericalFilterPanel(finalFiltersPanel, finalDataFrame, column);
                add(numericalFilterPanel,
                        new MinimumProportionalConstraint(0, 0, 6, 0));
                filterPanels.add(numericalFilterPanel);

            } else if (!clazz.isArray() &&
                    !TypeUtils.isTemporalType(clazz) &&
                    Comparable.class.isAssignableFrom(clazz) &&
                    !Geometry.class.isAssignableFrom(clazz)) {
                CategoricalFilterPanel categoricalFilterPanel = new CategoricalFilterPanel(finalFiltersPanel, finalDataFrame, column);
                add(categoricalFilterPanel,
                        new PreferredProportionalConstraint(0, 0, 6, 0));
                filterPanels.add(categoricalFilterPanel);

            } else {
                // No filter control for this column
                filterPanels.add(null);
            }
        }

        // Observe DataFrame
        dataFrameListener = new DataFrameListener() {
            @Override
            public void dataFrameChanged(final DataFrameEvent dataFrameEvent) {
                applyFilters();
            }
        };
        // The first pass below sets an initial filtered state for every row and every control.
        dataFrame.addDataFrameListener(dataFrameListener);

        applyFilters();
    }

    public void resetFilters() {

        for (int col = 0; col < filterPanels.size(); col++) {
            FilterPanel filterPanel = (FilterPanel) filterPanels.get(col);
            if (filterPanel != null) {
                filterPanel.reset();
                // Each control keys its entries in the MutableFilter by its own instance, so
                // clearing by panel removes only that control's effect.
                filter.clearFilterBy(filterPanel);
            }
        }

        applyFilters();
    }

    public void applyFilters() {
        if (this.dataFrame != null) {

            for (int col = 0; col < filterPanels.size(); col++) {
                FilterPanel filterPanel = (FilterPanel) filterPanels.get(col);
                if (filterPanel != null) {
                    // The work is rows × controls. The column key is read again by index, so it
                    // assumes the frame's column order is unchanged since setModel.
                    for (Row row : dataFrame.rows()) {
                        Boolean isFiltered;
                        // A null verdict leaves that row's state for this control untouched.
                        if ((isFiltered = filterPanel.applyFilters(dataFrame.getValueAt(row, dataFrame.getColumnKey(col)))) != null) {
                            ((MutableFilter) filter).setFiltered(row, isFiltered, filterPanel);
                        }
                    }

                }
            }
        }
    }


    public void setFilterVisible(final int col, final boolean b) {
        FilterPanel filterPanel = (FilterPanel) filterPanels.get(col);
        if (filterPanel != null) {
            filterPanel.setVisible(b);
        }
    }

    /**
     * Calls for a column whose control has another type, or has no control, are silently ignored.
     */
    public void setCategoricalFilter(final int col, final Object[] list) {
        FilterPanel filterPanel = (FilterPanel) filterPanels.get(col);
        if (filterPanel != null && filterPanel instanceof CategoricalFilterPanel) {
            ((CategoricalFilterPanel) filterPanel).setFilter(list);
        }
    }

    public void setNumericalFilter(final int col, final double from, final double to) {
        FilterPanel filterPanel = (FilterPanel) filterPanels.get(col);
        if (filterPanel != null && filterPanel instanceof NumericalFilterPanel) {
            ((NumericalFilterPanel) filterPanel).setRange(from, to);
        }
    }
}
