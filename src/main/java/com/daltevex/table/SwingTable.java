package com.daltevex.table;

import com.daltevex.filter.Filter;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.dataframe.DataFrameListener;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * A read-only Swing table of a data frame's rows, columns and values; it follows the frame's
 * changes. Rows that the given filter filters out are left out.
 */
public class SwingTable<R, C> {

    private final DataFrame<R, C, ?> dataFrame;
    private final Filter<R> filter;
    private final JScrollPane nativeComponent;
    private final AbstractTableModel tableModel = new AbstractTableModel() {
        private static final long serialVersionUID = 1L;

        @Override
        public int getRowCount() {
            int count = 0;
            for (R row : dataFrame.rows()) {
                if (filter == null || !filter.isFiltered(row)) {
                    count++;
                }
            }
            return count;
        }

        @Override
        public int getColumnCount() {
            return dataFrame.getColumnCount();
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
            int i = 0;
            for (R row : dataFrame.rows()) {
                if (filter == null || !filter.isFiltered(row)) {
                    if (i++ == rowIndex) {
                        return dataFrame.getValueAt(row, dataFrame.getColumnKey(column));
                    }
                }
            }
            return null;
        }
    };

    /**
     * Keeps the table in step with the frame, which holds it weakly.
     */
    private final DataFrameListener<R, C> dataFrameListener = new DataFrameListener<R, C>() {
        @Override
        public void dataFrameChanged(DataFrameEvent<R, C> event) {
            if (SwingUtilities.isEventDispatchThread()) {
                tableModel.fireTableDataChanged();
            } else {
                SwingUtilities.invokeLater(tableModel::fireTableDataChanged);
            }
        }
    };

    /**
     * @param filter the rows to leave out, or null to show every row
     */
    public SwingTable(DataFrame<R, C, ?> dataFrame, Filter<R> filter) {
        this.dataFrame = dataFrame;
        this.filter = filter;
        JTable table = new JTable(tableModel);
        table.setFillsViewportHeight(true);
        nativeComponent = new JScrollPane(table);
        dataFrame.addWeakDataFrameListener(dataFrameListener);
    }

    public JComponent getNativeComponent() {
        return nativeComponent;
    }
}
