/*
 * Subclasses supply the two indices, getColumnClass and getValueAt, and every other query here is
 * built on them and reads live, so nothing is cached or copied. Rows and columns iterate the index
 * keys, the row and column series call getValueAt on each lookup, and join wraps this frame in a
 * second frame that shares its row index. Listeners live in a copy-on-write list, so notifying and
 * removing can drop entries while they loop over it.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.Series;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the data frames: everything follows from the two indices, the column classes and the
 * values. It also keeps the listeners.
 */
public abstract class AbstractDataFrame<R, C, V> extends AbstractIndexedTable<R, C> implements DataFrame<R, C, V> {

    /**
     * Holds listeners and weak references to listeners.
     */
    private final List<Object> listeners = new CopyOnWriteArrayList<>();

    @Override
    public Iterable<R> rows() {
        return getRowIndex().keys();
    }

    @Override
    public Iterable<C> columns() {
        return getColumnIndex().keys();
    }

    /**
     * The column key as text.
     */
    @Override
    public String getColumnName(C column) {
        return column != null ? column.toString() : null;
    }

    @Override
    public Class<?> getRowClass(R row) {
        return Object.class;
    }

    @Override
    public Series<C, ?> getRow(final R row) {
        // The series holds only the row key, so each lookup reads the current value.
        return column -> getValueAt(row, column);
    }

    @Override
    public Series<R, V> getColumn(final C column) {
        return row -> getValueAt(row, column);
    }

    @Override
    public Map.Entry<R, Number> getMin(C column) {
        return getExtreme(column, -1);
    }

    @Override
    public Map.Entry<R, Number> getMax(C column) {
        return getExtreme(column, 1);
    }

    /**
     * The sign turns one scan into both searches: -1 inverts the comparison for the minimum, 1
     * keeps it for the maximum. Only a strictly better value replaces the current one, so on a tie
     * the first row wins. For example, with values 3, NaN, "x" and 7, the minimum is the row
     * holding 3 and the maximum the row holding 7.
     */
    private Map.Entry<R, Number> getExtreme(C column, int sign) {
        R extremeRow = null;
        Number extreme = null;
        for (R row : rows()) {
            final Object value = getValueAt(row, column);
            // Non-numbers and NaN are skipped, so NaN never becomes the extreme.
            if (value instanceof Number && !Double.isNaN(((Number) value).doubleValue())
                    && (extreme == null || sign * Double.compare(((Number) value).doubleValue(), extreme.doubleValue()) > 0)) {
                extreme = (Number) value;
                extremeRow = row;
            }
        }
        // When the column holds no number, both key and value stay null.
        return new AbstractMap.SimpleImmutableEntry<>(extremeRow, extreme);
    }

    @Override
    @SuppressWarnings("unchecked")
    public DataFrame<R, Object, Object> join(final Series<Object, ?> series, final C[] leftJoinColumns) {
        final List<Object> columns = new ArrayList<>();
        for (C column : columns()) {
            columns.add(column);
        }
        columns.add(series);
        // The series object itself is the key of the new last column, and getColumnClass and
        // getValueAt below find it by identity.
        final UniqueIndex<Object> columnIndex = new DefaultUniqueIndex<>(columns, false);
        return new AbstractDataFrame<R, Object, Object>() {
            @Override
            public UniqueIndex<R> getRowIndex() {
                return AbstractDataFrame.this.getRowIndex();
            }

            @Override
            public UniqueIndex<Object> getColumnIndex() {
                return columnIndex;
            }

            @Override
            public Class<?> getColumnClass(Object column) {
                // Every column other than the series is one of this frame's own keys, so the cast
                // to C holds.
                return column == series ? Object.class : AbstractDataFrame.this.getColumnClass((C) column);
            }

            @Override
            public Object getValueAt(R row, Object column) {
                if (column != series) {
                    return AbstractDataFrame.this.getValueAt(row, (C) column);
                }
                // With one join column, the cell's raw value is the key. With several, the key is
                // a list of their values in the order of leftJoinColumns: join columns a and b
                // holding 1 and "x" look up [1, "x"].
                if (leftJoinColumns.length == 1) {
                    return series.get(AbstractDataFrame.this.getValueAt(row, leftJoinColumns[0]));
                }
                final List<Object> key = new ArrayList<>(leftJoinColumns.length);
                for (C joinColumn : leftJoinColumns) {
                    key.add(AbstractDataFrame.this.getValueAt(row, joinColumn));
                }
                return series.get(key);
            }
        };
    }

    @Override
    public void addDataFrameListener(DataFrameListener<R, C> listener) {
        listeners.add(listener);
    }

    @Override
    public void addWeakDataFrameListener(DataFrameListener<R, C> listener) {
        // The weak reference lets the listener be collected; notifyDataFrameChanged then drops the
        // cleared entry.
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * Removes the listener, whether it was added strongly or weakly.
     */
    @Override
    public void removeDataFrameListener(DataFrameListener<R, C> listener) {
        // The loop runs over a snapshot of the list and removes every matching entry, so a
        // listener added twice is removed completely.
        for (Object entry : listeners) {
            if (entry == listener || entry instanceof WeakReference && ((WeakReference<?>) entry).get() == listener) {
                listeners.remove(entry);
            }
        }
    }

    /**
     * Tells every listener, in the order they were added; collected weak listeners are dropped.
     */
    @SuppressWarnings("unchecked")
    protected void notifyDataFrameChanged(DataFrameEvent<R, C> event) {
        for (Object entry : listeners) {
            // A weak entry is unwrapped; it yields null once its listener has been collected.
            final Object listener = entry instanceof WeakReference ? ((WeakReference<?>) entry).get() : entry;
            if (listener != null) {
                ((DataFrameListener<R, C>) listener).dataFrameChanged(event);
            } else {
                // Cleared weak entries are removed here, so the list does not keep growing with
                // dead references.
                listeners.remove(entry);
            }
        }
    }
}
