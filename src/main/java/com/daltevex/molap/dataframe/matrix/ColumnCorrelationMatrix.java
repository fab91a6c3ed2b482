/*
 * Builds a square matrix of Pearson correlations keyed by the source's columns on both axes. For
 * each pair of columns a ≤ b, the constructor gathers the rows where both columns hold numbers and
 * correlates them with Commons Math. It writes the result to both [a][b] and [b][a], so the matrix
 * is symmetric, and reads then come from the stored array.
 */
package com.daltevex.molap.dataframe.matrix;

import com.daltevex.molap.index.UniqueIndex;

import java.util.Arrays;

import org.apache.commons.math3.stat.correlation.PearsonsCorrelation;

/**
 * Pearson correlations between the columns of a matrix, computed once at construction over the
 * rows where both columns hold a number. NaN where fewer than two such rows exist or a column is
 * constant on them.
 */
public class ColumnCorrelationMatrix<R, C> extends AbstractMatrix<C, C> {
    private final UniqueIndex<C> index;
    private final double[][] correlations;

    public ColumnCorrelationMatrix(Matrix<R, C> matrix) {
        index = matrix.getColumnIndex();
        final int n = matrix.getColumnCount();
        final int rows = matrix.getRowCount();
        correlations = new double[n][n];
        // Scratch buffers reused for every pair: only the first count entries belong to the
        // current pair, hence the copies trimmed to count below.
        final double[] x = new double[rows];
        final double[] y = new double[rows];
        for (int a = 0; a < n; a++) {
            for (int b = a; b < n; b++) {
                int count = 0;
                for (int row = 0; row < rows; row++) {
                    final double u = matrix.getDouble(row, a);
                    final double v = matrix.getDouble(row, b);
                    if (!Double.isNaN(u) && !Double.isNaN(v)) {
                        x[count] = u;
                        y[count] = v;
                        count++;
                    }
                }
                // Fewer than two shared rows cannot give a correlation; for example, one row where
                // both columns hold numbers gives NaN here without calling the library.
                final double r = count < 2 ? Double.NaN
                        : new PearsonsCorrelation().correlation(Arrays.copyOf(x, count), Arrays.copyOf(y, count));
                correlations[a][b] = r;
                correlations[b][a] = r;
            }
        }
    }

    @Override
    public UniqueIndex<C> getRowIndex() {
        return index;
    }

    @Override
    public UniqueIndex<C> getColumnIndex() {
        return index;
    }

    @Override
    public double getDouble(int row, int column) {
        return correlations[row][column];
    }

    @Override
    public double getDouble(C row, C column) {
        return correlations[getRowAddress(row)][getColumnAddress(column)];
    }
}
