/*
 * Shows one column's distinct non-null values as a selectable list and turns the selection into a
 * per-value filter. Every change to the selection, or to the list contents, copies the selected
 * values into a set and asks the owning FiltersPanel to re-run all filters. That panel then calls
 * applyFilters here with each row's value. An empty selection hides nothing.
 */
package com.daltevex.high_d.filters;

import com.daltevex.molap.dataframe.DataFrame;

import java.awt.Dimension;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CategoricalFilterPanel<Row, Column> extends FilterPanel {
    private DefaultListModel listModel;
    private JList list;
    /**
     * Snapshot of the list's current selection, rebuilt by updateFilter and read by applyFilters.
     */
    private Set selectedValues;
    private FiltersPanel filtersPanel;

    public CategoricalFilterPanel(final FiltersPanel filtersPanel, final DataFrame<Row, Column, ?> dataFrame, final Column column) {
        this.filtersPanel = filtersPanel;

        selectedValues = new HashSet();

        final String columnName = dataFrame.getColumnName(column);
        final JLabel label = new JLabel(columnName) {
            // A zero minimum size lets the layout shrink the label below its text width, and the
            // tooltip keeps the full name readable.
            @Override
            public final Dimension getMinimumSize() {
                return new Dimension(0, 0);
            }
        };
        label.setToolTipText(columnName);
        label.setHorizontalAlignment(SwingConstants.CENTER);

        listModel = new DefaultListModel();
        list = new JList();
        list.setModel(listModel);
        // One entry per distinct value of the column, in the values' natural order.
        final Set<Object> values = new TreeSet<Object>();
        for (Row row : dataFrame.rows()) {
            final Object value = dataFrame.getValueAt(row, column);
            // Nulls are skipped because a TreeSet with natural ordering cannot hold null; the
            // values must also be mutually comparable, which is why FiltersPanel builds this panel
            // only for Comparable columns.
            if (value != null) {
                values.add(value);
            }
        }
        for (Object value : values) {
            listModel.addElement(value);
        }
        list.getSelectionModel().clearSelection();
        listModel.addListDataListener(new ListDataListener() {
            @Override
            public final void intervalAdded(ListDataEvent e) {
            }
            @Override
            public final void intervalRemoved(ListDataEvent e) {
            }

            @Override
            public final void contentsChanged(ListDataEvent e) {
                updateFilter();
            }
        });
        list.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public final void valueChanged(ListSelectionEvent e) {
                updateFilter();
            }
        });


        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(label);
        add(list);
    }

    private void updateFilter() {
        final Object[] selectedVals = list.getSelectedValues();
        selectedValues.clear();
        for (Object selectedVal : selectedVals) {
            selectedValues.add(selectedVal);
        }

        // apply filter
        filtersPanel.applyFilters();
    }


    public void setFilter(Object[] values) {
        updateFilter();
    }

    @Override
    public Boolean applyFilters(Object value) {
        // Returns true to hide the value: with {A, B} selected, C gives true and A gives false;
        // with nothing selected every value gives false.
        return !(selectedValues.size() == 0 || selectedValues.contains(value));
    }

    @Override
    public void reset() {
        // When something was selected, clearing it fires the selection listener, which empties
        // selectedValues and re-runs the filters.
        list.clearSelection();
    }
}
