package com.daltevex.table;

import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.filter.Filter;
import com.daltevex.filter.FilterListener;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameListener;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.implementation.SimpleProperty;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * A read-only Swing table of a data frame's rows, columns and values; it follows the frame's
 * changes. Rows that the given filter filters out are left out.
 */
public class SwingTable implements Table<JComponent, Color> {

    private DataFrame<Object, Object, ?> dataFrame;
    private Filter<Object> filter;
    /**
     * The rows shown: those of the frame that the filter lets through, in the frame's order.
     */
    private List<Object> rows = new ArrayList<>();
    private final JTable table;
    private final JScrollPane nativeComponent;
    private final MutableProperty<InteractionMode> interactionMode = new SimpleProperty<>(InteractionMode.Select);
    private final AbstractTableModel tableModel = new AbstractTableModel() {
        private static final long serialVersionUID = 1L;

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return dataFrame != null ? dataFrame.getColumnCount() : 0;
        }

        @Override
        public String getColumnName(int column) {
            return dataFrame.getColumnName(dataFrame.getColumnKey(column));
        }

        @Override
        public Class<?> getColumnClass(int column) {
            Class<?> type = dataFrame.getColumnClass(dataFrame.getColumnKey(column));
            return type != null ? type : Object.class;
        }

        @Override
        public Object getValueAt(int rowIndex, int column) {
            return dataFrame.getValueAt(rows.get(rowIndex), dataFrame.getColumnKey(column));
        }
    };

    /**
     * Keeps the table in step with the frame and the filter, which hold them weakly.
     */
    private final DataFrameListener<Object, Object> dataFrameListener = event -> update(event.isStructureChanged());
    private final FilterListener<Object> filterListener = event -> update(false);

    /**
     * A table without a model, see {@link #setModel}.
     */
    public SwingTable() {
        table = new JTable(tableModel);
        table.setFillsViewportHeight(true);
        nativeComponent = new JScrollPane(table);
        interactionMode.addPropertyListener(event -> {
            table.setRowSelectionAllowed(interactionMode.getValue() == InteractionMode.Select);
            table.clearSelection();
        });
    }

    /**
     * @param filter the rows to leave out, or null to show every row
     */
    public <R> SwingTable(DataFrame<R, ?, ?> dataFrame, Filter<R> filter) {
        this();
        setModel(dataFrame, filter);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <R> void setModel(DataFrame<R, ?, ?> dataFrame, Filter<R> filter) {
        if (this.dataFrame != null) {
            this.dataFrame.removeDataFrameListener(dataFrameListener);
        }
        if (this.filter != null) {
            this.filter.removeFilterListener(filterListener);
        }
        this.dataFrame = (DataFrame<Object, Object, ?>) dataFrame;
        this.filter = (Filter<Object>) filter;
        if (dataFrame != null) {
            this.dataFrame.addWeakDataFrameListener(dataFrameListener);
        }
        if (filter != null) {
            this.filter.addWeakFilterListener(filterListener);
        }
        update(true);
    }

    private void update(boolean structureChanged) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> update(structureChanged));
            return;
        }
        final List<Object> shown = new ArrayList<>();
        if (dataFrame != null) {
            for (Object row : dataFrame.rows()) {
                if (filter == null || !filter.isFiltered(row)) {
                    shown.add(row);
                }
            }
        }
        rows = shown;
        if (structureChanged) {
            tableModel.fireTableStructureChanged();
        } else {
            tableModel.fireTableDataChanged();
        }
    }

    @Override
    public MutableProperty<InteractionMode> getInteractionMode() {
        return interactionMode;
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }

    @Override
    public void setStyleClass(String... styleClasses) {
        AbstractSwingComponent.setStyleClass(this, styleClasses);
    }
}
