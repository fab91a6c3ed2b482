package com.daltevex.helper;

import java.util.Random;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Statistics of table columns and random tables for the examples.
 */
public final class TableHelper {
    private TableHelper() {
    }

    /**
     * Minimum and maximum of the numbers of a column; both null when it holds none.
     */
    public static class ColumnStatistics {
        private final Double min;
        private final Double max;

        ColumnStatistics(Double min, Double max) {
            this.min = min;
            this.max = max;
        }

        public Double getMin() {
            return min;
        }

        public Double getMax() {
            return max;
        }
    }

    /**
     * Reads the Number cells of the column; other cells are skipped.
     */
    public static ColumnStatistics getColumnStatistics(TableModel tableModel, int column) {
        Double min = null;
        Double max = null;
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            Object value = tableModel.getValueAt(row, column);
            if (value instanceof Number) {
                double d = ((Number) value).doubleValue();
                if (!Double.isNaN(d)) {
                    min = min == null ? d : Math.min(min, d);
                    max = max == null ? d : Math.max(max, d);
                }
            }
        }
        return new ColumnStatistics(min, max);
    }

    /**
     * A table of {@code rowCount} rows: first {@code categoricalColumnCount} String columns
     * "Category 1".. with values "A".."E", then {@code numericalColumnCount} Double columns
     * "Value 1".. drawn from normal distributions of different means. The same arguments always
     * give the same table.
     */
    public static TableModel createRandomTableModel(int categoricalColumnCount, int rowCount, int numericalColumnCount) {
        final int columnCount = categoricalColumnCount + numericalColumnCount;
        final Random random = new Random(columnCount * 31L + rowCount);
        final Object[][] data = new Object[rowCount][columnCount];
        for (int row = 0; row < rowCount; row++) {
            for (int column = 0; column < categoricalColumnCount; column++) {
                data[row][column] = String.valueOf((char) ('A' + random.nextInt(5)));
            }
            for (int column = 0; column < numericalColumnCount; column++) {
                data[row][categoricalColumnCount + column] = 10 * column + random.nextGaussian() * (column + 1);
            }
        }
        final String[] names = new String[columnCount];
        for (int column = 0; column < columnCount; column++) {
            names[column] = column < categoricalColumnCount ? "Category " + (column + 1) : "Value " + (column - categoricalColumnCount + 1);
        }
        return new DefaultTableModel(data, names) {
            @Override
            public Class<?> getColumnClass(int column) {
                return column < categoricalColumnCount ? String.class : Double.class;
            }
        };
    }
}
