package com.daltevex.data;

import com.daltevex.molap.dataframe.DefaultDataFrame;

import javax.swing.table.TableModel;

/**
 * The data frame of a loaded table: rows keyed by position, columns by name.
 */
public class TableModelDataFrame extends DefaultDataFrame<Integer, String, Object> {
    public TableModelDataFrame(TableModel tableModel) {
        super(tableModel);
    }
}
