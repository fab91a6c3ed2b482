package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.Series;

import java.util.Map;

/**
 * A table whose rows and columns are addressed by key (R and C) or by position. Each column has a
 * name and a value class; V is the type of the values.
 */
public interface DataFrame<R, C, V> {

    UniqueIndex<R> getRowIndex();

    UniqueIndex<C> getColumnIndex();

    Iterable<R> rows();

    Iterable<C> columns();

    int getRowCount();

    int getColumnCount();

    R getRowKey(int address);

    C getColumnKey(int address);

    /**
     * Returns the position of the row, or -1 when the frame does not hold it.
     */
    int getRowAddress(R row);

    int getColumnAddress(C column);

    String getColumnName(C column);

    Class<?> getColumnClass(C column);

    /**
     * Returns the class of the values in the row; Object when rows mix the columns' classes.
     */
    Class<?> getRowClass(R row);

    V getValueAt(R row, C column);

    /**
     * Returns the row's values keyed by column.
     */
    Series<C, ?> getRow(R row);

    /**
     * Returns the column's values keyed by row.
     */
    Series<R, V> getColumn(C column);

    /**
     * Returns the row holding the smallest number of the column, with that number; both are null
     * when the column holds no number.
     */
    Map.Entry<R, Number> getMin(C column);

    /**
     * Returns the row holding the largest number of the column, with that number; both are null
     * when the column holds no number.
     */
    Map.Entry<R, Number> getMax(C column);

    /**
     * Returns this frame with one more column, keyed by the series itself, holding for each row
     * the series' value at the row's join key: its value in the join column, or the list of its
     * values when there are several join columns.
     */
    DataFrame<R, Object, Object> join(Series<Object, ?> series, C[] leftJoinColumns);

    void addDataFrameListener(DataFrameListener<R, C> listener);

    /**
     * Only a weak reference is kept: the caller must hold the listener for as long as it listens.
     */
    void addWeakDataFrameListener(DataFrameListener<R, C> listener);

    void removeDataFrameListener(DataFrameListener<R, C> listener);
}
