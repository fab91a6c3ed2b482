/*
 * Holds an X and a Y for each dataset row in two arrays that can be read and written by row index.
 * It has a fixed two-name column index and a row index running from 0 to the row count less one.
 * The constructor spreads the rows evenly over the unit circle as a starting map.
 */
package com.daltevex.high_d.mds.tsne;

import com.daltevex.high_d.mds.AbstractMDSModel;
import com.daltevex.high_d.mds.MutableMDSModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.IntegerRangeUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;

/**
 * Two-column map (X, Y) with one row per dataset row, laid out on a circle until an engine runs.
 */
public class SimpleTSNEModel extends AbstractMDSModel implements MutableMDSModel {
    private final double[] x;
    private final double[] y;
    private final UniqueIndex<Integer> rowIndex;
    private final UniqueIndex<String> columnIndex = new DefaultUniqueIndex<String>("X", "Y");

    public SimpleTSNEModel(DataFrame dataset) {
        final int rowCount = dataset.getRowCount();
        x = new double[rowCount];
        y = new double[rowCount];
        // With no rows the range passed is 0 to -1.
        rowIndex = new IntegerRangeUniqueIndex(0, rowCount - 1);
        for (int row = 0; row < rowCount; row++) {
            // Row k of n sits at angle 2πk/n: with 4 rows they start near (1, 0), (0, 1), (-1, 0)
            // and (0, -1), up to rounding.
            x[row] = Math.cos(2 * Math.PI * row / rowCount);
            y[row] = Math.sin(2 * Math.PI * row / rowCount);
        }
    }

    @Override
    public double getX(int row) {
        return x[row];
    }

    @Override
    public double getY(int row) {
        return y[row];
    }

    @Override
    public void setX(int row, double value) {
        x[row] = value;
    }

    @Override
    public void setY(int row, double value) {
        y[row] = value;
    }

    @Override
    public int getRowCount() {
        // The row count is the array length, fixed by the dataset at construction.
        return x.length;
    }

    @Override
    public UniqueIndex<Integer> getRowIndex() {
        return rowIndex;
    }

    @Override
    public UniqueIndex<String> getColumnIndex() {
        return columnIndex;
    }
}
