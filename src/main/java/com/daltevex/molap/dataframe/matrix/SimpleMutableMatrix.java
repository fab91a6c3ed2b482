package com.daltevex.molap.dataframe.matrix;

import com.daltevex.molap.index.IntegerRangeUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;

import java.util.Arrays;

/**
 * A matrix of numbers that can be set, keyed by position; every number starts as NaN (missing).
 */
public class SimpleMutableMatrix extends AbstractMatrix<Integer, Integer> {
    private final double[][] values;
    private final UniqueIndex<Integer> rowIndex;
    private final UniqueIndex<Integer> columnIndex;

    public SimpleMutableMatrix(int rowCount, int columnCount) {
        values = new double[rowCount][columnCount];
        for (double[] row : values) {
            Arrays.fill(row, Double.NaN);
        }
        rowIndex = new IntegerRangeUniqueIndex(0, rowCount - 1);
        columnIndex = new IntegerRangeUniqueIndex(0, columnCount - 1);
    }

    @Override
    public UniqueIndex<Integer> getRowIndex() {
        return rowIndex;
    }

    @Override
    public UniqueIndex<Integer> getColumnIndex() {
        return columnIndex;
    }

    @Override
    public double getDouble(Integer row, Integer column) {
        return values[row][column];
    }

    @Override
    public double getDouble(int row, int column) {
        return values[row][column];
    }

    public void setDouble(int row, int column, double value) {
        values[row][column] = value;
    }

    /**
     * The number as a Double, null when it is missing.
     */
    public Object getValueAt(int row, int column) {
        final double value = values[row][column];
        return Double.isNaN(value) ? null : value;
    }

    /**
     * Columns are named by their position.
     */
    public Object getColumnName(int column) {
        return column;
    }

    public Class<?> getColumnClass(int column) {
        return Double.class;
    }
}
