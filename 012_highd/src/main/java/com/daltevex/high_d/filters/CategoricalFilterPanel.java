/*
 * Shows one column's distinct values as a selectable list and decides, per cell value, whether a
 * row is filtered out. A selection change updates the `selected` set and asks the owning
 * FiltersPanel to re-run all filters. That panel then calls applyFilters(Object) for every row.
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

    private HashSet selected;

    private final DataFrame<Row, Column, ?> dataFrame;

    private FiltersPanel filtersPanel;

    public CategoricalFilterPanel(FiltersPanel filtersPanel, DataFrame<Row, Column, ?> dataFrame, Column variable) {
        this.filtersPanel = filtersPanel;
        this.dataFrame = dataFrame;

        this.selected = new HashSet();

        String name = dataFrame.getColumnName(variable);

        // The zero minimum size lets the vertical box layout shrink the label below its text
        // width. The tooltip still shows the full column name.
        JLabel label = new JLabel(name) {
            @Override
            public final Dimension getMinimumSize() {
                return new Dimension(0, 0);
            }
        };
        label.setToolTipText(name);
        label.setHorizontalAlignment(SwingConstants.CENTER);

        listModel = new DefaultListModel();
        list = new JList();
        list.setModel(listModel);
        // One entry per distinct value of the column, in the values' natural order.
        final Set<Object> values = new TreeSet<Object>();
        for (Row row : dataFrame.rows()) {
            final Object value = dataFrame.getValueAt(row, variable);
            if (value != null) {
                values.add(value);
            }
        }
        for (Object value : values) {
            listModel.addElement(value);
        }
        list.getSelectionModel().clearSelection();

        // Only contentsChanged reacts. Elements added in the constructor come before this listener
        // is registered.
        listModel.addListDataListener(new ListDataListener() {
            @Override
            public void intervalAdded(final ListDataEvent e) {

            }

            @Override
            public void intervalRemoved(final ListDataEvent e) {

            }

            @Override
            public void contentsChanged(final ListDataEvent e) {
                updateSelection();
            }
        });
        list.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(final ListSelectionEvent e) {
                updateSelection();
            }
        });

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(label);
        add(list);
    }


    /**
     * Copies the list's current selection into `selected` and then re-runs every filter through
     * the FiltersPanel, so each selection event costs one full pass over all rows.
     */
    private void updateSelection() {
        Object[] o = list.getSelectedValues();
        selected.clear();
        for (Object i : o) {
            selected.add(i);
        }

        filtersPanel.applyFilters();
    }

    public void setFilter(Object[] list) {
        updateSelection();
    }

    @Override
    public Boolean applyFilters(final Object value) {
        final boolean isVisible;
        // Returns true, meaning filtered out, for a value outside a non-empty selection. For
        // example, with {"A"} selected, "B" gives true and "A" gives false. With no selection
        // every value gives false, so nothing is filtered.
        if (selected.size() > 0) {
            isVisible = !selected.contains(value);
        } else {
            isVisible = false;
        }

        return isVisible;
    }

    @Override
    public void reset() {
        // Clearing the selection fires the selection listener, which runs updateSelection and so a
        // filter pass.
        list.clearSelection();
    }
}
