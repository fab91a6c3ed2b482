package com.daltevex.table;

import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.filter.Filter;
import com.daltevex.molap.dataframe.DataFrame;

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
public class SwingTable extends AbstractTable<JComponent, Color> {

    /**
     * The rows shown: those of the frame that the filter lets through, in the frame's order.
     */
    private List<Object> rows = new ArrayList<>();
    private final JTable table;
    private final JScrollPane nativeComponent;
    private final AbstractTableModel tableModel = new AbstractTableModel() {
        private static final long serialVersionUID = 1L;

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return getDataFrame() != null ? getDataFrame().getColumnCount() : 0;
        }

        @Override
        public String getColumnName(int column) {
            return getDataFrame().getColumnName(getDataFrame().getColumnKey(column));
        }

        @Override
        public Class<?> getColumnClass(int column) {
            Class<?> type = getDataFrame().getColumnClass(getDataFrame().getColumnKey(column));
            return type != null ? type : Object.class;
        }

        @Override
        public Object getValueAt(int rowIndex, int column) {
            return getDataFrame().getValueAt(rows.get(rowIndex), getDataFrame().getColumnKey(column));
        }
    };

    /**
     * A table without a model, see {@link #setModel}.
     */
    public SwingTable() {
        table = new JTable(tableModel);
        table.setFillsViewportHeight(true);
        nativeComponent = new JScrollPane(table);
        getInteractionMode().addPropertyListener(event -> {
            table.setRowSelectionAllowed(getInteractionMode().getValue() == InteractionMode.Select);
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
    protected void update(boolean structureChanged) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> update(structureChanged));
            return;
        }
        rows = getShownRows();
        if (structureChanged) {
            tableModel.fireTableStructureChanged();
        } else {
            tableModel.fireTableDataChanged();
        }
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
