package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.IntegerRangeUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Data frame over a Swing table model, kept in step with it. Rows are keyed by their Integer
 * position and columns by their String name; a column's class is the table model's. R and C must
 * therefore be Integer and String (or left to inference by callers that treat keys opaquely).
 */
@SuppressWarnings("unchecked")
public class DefaultDataFrame<R, C, V> extends AbstractDataFrame<R, C, V> {
    private final TableModel tableModel;
    private UniqueIndex<R> rowIndex;
    private UniqueIndex<C> columnIndex;

    public DefaultDataFrame(TableModel tableModel) {
        this.tableModel = tableModel;
        updateRowIndex();
        updateColumnIndex();
        tableModel.addTableModelListener(this::tableChanged);
    }

    /**
     * A frame of the given columns: names[i] has the class classes[i] and the values columns[i],
     * one per row. All columns must have the same length.
     */
    public DefaultDataFrame(final String[] names, final Class<?>[] classes, final Object[]... columns) {
        this(new AbstractTableModel() {
            @Override
            public int getRowCount() {
                return columns.length > 0 ? columns[0].length : 0;
            }

            @Override
            public int getColumnCount() {
                return names.length;
            }

            @Override
            public String getColumnName(int column) {
                return names[column];
            }

            @Override
            public Class<?> getColumnClass(int column) {
                return classes[column];
            }

            @Override
            public Object getValueAt(int row, int column) {
                return columns[column][row];
            }
        });
    }

    @Override
    public UniqueIndex<R> getRowIndex() {
        return rowIndex;
    }

    @Override
    public UniqueIndex<C> getColumnIndex() {
        return columnIndex;
    }

    @Override
    public Class<?> getColumnClass(C column) {
        return tableModel.getColumnClass(getColumnAddress(column));
    }

    @Override
    public V getValueAt(R row, C column) {
        return (V) tableModel.getValueAt((Integer) row, getColumnAddress(column));
    }

    private void updateRowIndex() {
        rowIndex = (UniqueIndex<R>) (UniqueIndex<?>) new IntegerRangeUniqueIndex(0, tableModel.getRowCount() - 1);
    }

    private void updateColumnIndex() {
        final List<Object> names = new ArrayList<>(tableModel.getColumnCount());
        for (int i = 0; i < tableModel.getColumnCount(); i++) {
            names.add(tableModel.getColumnName(i));
        }
        columnIndex = (UniqueIndex<C>) new DefaultUniqueIndex<>(names, false);
    }

    /**
     * New columns, inserted or deleted rows, or a change of all data are structural changes;
     * updated cells tell their rows and columns.
     */
    private void tableChanged(TableModelEvent e) {
        final boolean structure = e.getFirstRow() == TableModelEvent.HEADER_ROW;
        final boolean allRows = e.getType() != TableModelEvent.UPDATE || e.getLastRow() == Integer.MAX_VALUE;
        if (structure) {
            updateColumnIndex();
        }
        updateRowIndex();
        Set<R> rows = null;
        Set<C> columns = null;
        if (!structure && !allRows) {
            rows = new LinkedHashSet<>();
            for (int row = e.getFirstRow(); row <= e.getLastRow(); row++) {
                rows.add((R) (Integer) row);
            }
            if (e.getColumn() != TableModelEvent.ALL_COLUMNS) {
                columns = Collections.singleton((C) tableModel.getColumnName(e.getColumn()));
            }
        }
        notifyDataFrameChanged(new DataFrameEvent<>(rows, columns, structure || allRows));
    }
}
