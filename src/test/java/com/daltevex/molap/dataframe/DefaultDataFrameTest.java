/*
 * Checks DefaultDataFrame, built over a Swing table model and over column arrays. It reads column
 * keys and types, integer row keys with their addresses, single values, whole columns, extremes
 * and column statistics. One test edits the table model and reads the frame's events; another
 * joins a looked-up column onto a frame.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.molap.series.Series;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import static org.junit.jupiter.api.Assertions.*;

class DefaultDataFrameTest {

    /**
     * The treemap example's table.
     */
    private static DefaultTableModel table() {
        // DefaultTableModel reports Object for every column, so the override supplies these types
        // for the frame to read.
        final Class<?>[] types = {String.class, Integer.class, Double.class};
        return new DefaultTableModel(new Object[][]{
                {"Hello", 12, 3.0}, {"from", 11, 4.0}, {"the", 9, 5.0}, {"TreeMap", 8, 6.0}, {"World!", 7, 7.0}},
                new Object[]{"Name", "Value", "Strength"}) {
            @Override
            public Class<?> getColumnClass(int column) {
                return types[column];
            }
        };
    }

    @Test
    void frameOfATableModelAnswersTypesValuesAndRowKeys() {
        final DataFrame<Integer, String, Object> frame = new DefaultDataFrame<>(table());

        assertEquals(Arrays.asList("Name", "Value", "Strength"), list(frame.columns()));
        assertEquals(Integer.class, frame.getColumnClass("Value"));
        assertEquals(Double.class, frame.getColumnClass(frame.getColumnKey(2)));
        // Row keys are the table's row indices 0 to 4.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), list(frame.rows()));
        assertEquals(3, frame.getRowAddress(3));
        // An unknown row key has address -1.
        assertEquals(-1, frame.getRowAddress(5));
        assertEquals("the", frame.getValueAt(2, "Name"));
        assertEquals(9, frame.getColumn("Value").get(2));
        // The maximum Value, 12, is in row key 0; getKey gives the row and getValue the value.
        assertEquals(0, frame.getMax("Value").getKey());
        assertEquals(7, frame.getMin("Value").getValue());
        // A column of strings has no numeric maximum, so the value is null.
        assertNull(frame.getMax("Name").getValue());

        final DataFrameHelper.ColumnStatistics statistics = DataFrameHelper.getColumnStatistics(frame, "Strength");
        assertEquals(3.0, statistics.getMin().doubleValue());
        assertEquals(7.0, statistics.getMax().doubleValue());
        // Strength 3, 4, 5, 6, 7 gives a mean of 25 / 5 = 5.
        assertEquals(5.0, statistics.getMean(), 1e-12);
        assertNull(DataFrameHelper.getColumnStatistics(frame, "Name").getMin());
    }

    @Test
    void frameFollowsItsTableModel() {
        final DefaultTableModel table = table();
        final DataFrame<Integer, String, Object> frame = new DefaultDataFrame<>(table);
        final List<DataFrameEvent<Integer, String>> events = new ArrayList<>();
        frame.addDataFrameListener(events::add);

        // Setting row 1, column 1 of the table changes Value in row 1; the frame passes this on as
        // an event naming just that column and row, without a structure change.
        table.setValueAt(20, 1, 1);
        assertEquals(20, frame.getValueAt(1, "Value"));
        assertEquals(Collections.singleton("Value"), events.get(0).getAffectedColumns());
        assertEquals(Collections.singleton(1), events.get(0).getAffectedRows());
        assertFalse(events.get(0).isStructureChanged());

        // Adding a row counts as a structure change, and its event names no affected columns; the
        // new row gets key 5.
        table.addRow(new Object[]{"again", 1, 1.0});
        assertEquals(6, frame.getRowCount());
        assertEquals("again", frame.getValueAt(5, "Name"));
        assertTrue(events.get(1).isStructureChanged());
        assertNull(events.get(1).getAffectedColumns());
    }

    @Test
    void frameOfColumnsAndItsJoin() {
        final DataFrame<Integer, String, Object> frame = new DefaultDataFrame<>(new String[]{"Code", "N"},
                new Class<?>[]{String.class, Integer.class}, new Object[]{"a", "b", "a"}, new Object[]{1, 2, 3});
        assertEquals(3, frame.getRowCount());
        assertEquals(Integer.class, frame.getColumnClass("N"));

        final List<String> names = Arrays.asList("alpha", "beta");
        // The function maps each Code to a name; the result keeps Code and N and adds the mapped
        // column as column 2.
        final DataFrame<Integer, Object, Object> joined = frame.join(key -> key.equals("a") ? names.get(0) : names.get(1), new String[]{"Code"});
        assertEquals(3, joined.getColumnCount());
        // Rows a, b, a map to alpha, beta, alpha.
        assertEquals(Arrays.asList("alpha", "beta", "alpha"), list(joined.getColumn(joined.getColumnKey(2)), joined.rows()));
        assertEquals(3, joined.getValueAt(2, "N"));
    }

    /**
     * Copies an iterable into a list so it can be compared with Arrays.asList.
     */
    private static <T> List<T> list(Iterable<T> iterable) {
        final List<T> list = new ArrayList<>();
        iterable.forEach(list::add);
        return list;
    }

    /**
     * Reads the series at each key, in the keys' order.
     */
    private static <R> List<Object> list(Series<R, ?> series, Iterable<R> keys) {
        final List<Object> list = new ArrayList<>();
        keys.forEach(key -> list.add(series.get(key)));
        return list;
    }
}
