/*
 * Summarizes each column of a matrix by its smallest and largest number, with one array row per
 * Stat ordinal, read by Stat and column key. The constructor scans each column once by position
 * and skips NaN, so only the numbers that are present count.
 */
package com.daltevex.molap.dataframe.matrix;

import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;

/**
 * Statistics of the columns of a matrix: one row per {@link Stat}, one column per column of the
 * matrix, computed once over its available numbers. A column without numbers gets NaN.
 */
public class StatMatrix<C> extends AbstractMatrix<StatMatrix.Stat, C> {

    public enum Stat {
        Minimum,
        Maximum
    }

    /**
     * Shared by all instances: the row keys are the Stat constants in declaration order, so a
     * Stat's ordinal is its row address.
     */
    private static final UniqueIndex<Stat> ROWS = new DefaultUniqueIndex<>(Stat.values());

    private final UniqueIndex<C> columnIndex;
    private final double[][] values;

    public <R> StatMatrix(Matrix<R, C> matrix) {
        columnIndex = matrix.getColumnIndex();
        values = new double[2][matrix.getColumnCount()];
        for (int column = 0; column < matrix.getColumnCount(); column++) {
            // NaN stands for no number seen yet and the first number replaces it; a column holding
            // 4, NaN, 2 gives minimum 2 and maximum 4.
            double min = Double.NaN;
            double max = Double.NaN;
            for (int row = 0; row < matrix.getRowCount(); row++) {
                final double value = matrix.getDouble(row, column);
                if (!Double.isNaN(value)) {
                    min = Double.isNaN(min) ? value : Math.min(min, value);
                    max = Double.isNaN(max) ? value : Math.max(max, value);
                }
            }
            values[Stat.Minimum.ordinal()][column] = min;
            values[Stat.Maximum.ordinal()][column] = max;
        }
    }

    @Override
    public UniqueIndex<Stat> getRowIndex() {
        return ROWS;
    }

    @Override
    public UniqueIndex<C> getColumnIndex() {
        return columnIndex;
    }

    @Override
    public double getDouble(Stat stat, C column) {
        return values[stat.ordinal()][getColumnAddress(column)];
    }
}
