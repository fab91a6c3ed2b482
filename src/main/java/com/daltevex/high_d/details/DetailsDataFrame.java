/*
 * Presents a model's columns as rows of a two-column table, giving each column's name and its
 * value at one current model row. The current row follows the visual's probing. When probing
 * clears, a lone selected row takes its place; otherwise the Value column goes blank. Both probing
 * changes and model changes call scheduleUpdate, which in this class notifies listeners at once
 * with a full-change event.
 */
package com.daltevex.high_d.details;

import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.molap.dataframe.AbstractDataFrame;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.dataframe.DataFrameListener;
import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.Series;
import com.daltevex.visual.Visual;

/**
 * Data frame listing the variables of the model as rows, together with their values for the
 * currently probed or single selected row.
 */
public class DetailsDataFrame<R, C, V, Color, Font> extends AbstractDataFrame<C, String, Object> {
    private static final String NAME = "Variable";
    private static final String VALUE = "Value";
    /**
     * Shared by all instances. getColumnClass and getValueAt compare names with ==, so a name with
     * the same text built at runtime, for example by concatenation, matches neither constant and
     * yields null.
     */
    private static final UniqueIndex<String> columns = new DefaultUniqueIndex(new String[]{NAME, VALUE});
    private final DataFrame<R, C, V> model;

    /**
     * Model row whose values fill the Value column. It is null when nothing is probed and the
     * selection is not exactly one row.
     */
    private R current;

    public DetailsDataFrame(final DataFrame<R, C, V> model, final Visual<Color, R, C> visual) {
        this.model = model;

        visual.getProbing().addSingleSelectionListener(new SingleSelectionListener<R>() {
            public void selectionChanged(SingleSelectionEvent<R> e) {
                if (e.getCurrentSelection() != null) {
                    current = e.getCurrentSelection();
                } else if (visual.getSelection().isActive() && visual.getSelection().getSelectedCount() == 1) {
                    // The loop runs over a selection of size one, so it leaves current set to that
                    // single row.
                    for (R r : visual.getSelection()) {
                        current = r;
                    }
                } else {
                    current = null;
                }
                scheduleUpdate();
            }
        });

        model.addDataFrameListener(new DataFrameListener<R, C>() {
            public void dataFrameChanged(DataFrameEvent<R, C> e) {
                scheduleUpdate();
            }
        });
    }

    public Class getRowClass(final C row) {
        return null;
    }

    @Override
    public Class getColumnClass(final String columnName) {
        if (columnName == NAME) {
            return String.class;
        }
        if (columnName == VALUE) {
            return Object.class;
        }
        return null;
    }

    @Override
    public Object getValueAt(final C row, final String columnName) {
        if (columnName == NAME) {
            // A row key of this frame is a column key of the model, so its name comes from the
            // model's column name.
            return  model.getColumnName(row);
        }
        if (columnName == VALUE) {
            if (current != null) {
                // The cell is the model's value at the current row and the column this row stands
                // for.
                return model.getValueAt(current, row);
            }
            return null;
        }
        return null;
    }

    public Series<String, ?> getRow(final C row) {
        return null;
    }

    @Override
    public UniqueIndex<C> getRowIndex() {
        // Rows here are the model's columns, so a model with columns x, y and z gives three rows.
        return model.getColumnIndex();
    }

    @Override
    public UniqueIndex<String> getColumnIndex() {
        return columns;
    }

    @Override
    public DataFrame join(Series series, String[] strings) {
        return null;
    }

    protected void scheduleUpdate() {
        // Subclasses can override scheduleUpdate to defer work; this version refreshes immediately
        // on every event.
        updateImmediatelly();
    }

    protected void updateImmediatelly() {
        notifyDataFrameChanged(new DataFrameEvent(null, null, true));
    }
}
