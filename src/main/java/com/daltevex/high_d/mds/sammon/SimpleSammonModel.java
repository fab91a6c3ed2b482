/*
 * Holds Sammon map positions as a two-column matrix, with X in column 0, Y in column 1 and one row
 * per dataset row. Construction seeds a starting layout that the engine later moves through setX
 * and setY, and all reads go to the backing matrix.
 */
package com.daltevex.high_d.mds.sammon;

import com.daltevex.high_d.mds.AbstractMDSModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.matrix.SimpleMutableMatrix;
import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.IntegerRangeUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;

import java.util.Random;

public class SimpleSammonModel extends AbstractMDSModel implements SammonModel {
    /**
     * The seed and formulas here match SammonMDSEngine's first-call scatter, which reseeds its own
     * generator the same way. For equal row counts, that scatter therefore reproduces this layout.
     */
    private final Random _rand = new Random(123);
    private final SimpleMutableMatrix matrix;
    private final UniqueIndex<Integer> rowIndex;
    private final UniqueIndex<String> columnIndex;

    public SimpleSammonModel(DataFrame dataset) {
        matrix = new SimpleMutableMatrix(dataset.getRowCount(), 2);
        // Keys run from 0 to rowCount - 1 inclusive, matching row positions.
        rowIndex = new IntegerRangeUniqueIndex(0, dataset.getRowCount() - 1);
        columnIndex = new DefaultUniqueIndex("X", "Y");

        // An empty dataset skips the loop and its divisions by the row count.
        for (int iv = 0; iv < getRowCount(); iv++) {
            // X comes from a signed random int modulo the row count, so it lies in (-1, 1). Y
            // spreads rows evenly; with 4 rows the values are 0, 0.25, 0.5 and 0.75.
            double x = (_rand.nextInt() % getRowCount()) / (double) getRowCount();
            double y = iv / (double) getRowCount();
            setX(iv, x);
            setY(iv, y);
        }
    }

    public Object getValueAt(int row, int column) {
        return matrix.getValueAt(row, column);
    }

    public boolean isAvailable(int row, int column) {
        return matrix.isAvailable(row, column);
    }

    public double getDouble(int row, int column) {
        return matrix.getDouble(row, column);
    }

    public void setDouble(int row, int column, double value) {
        matrix.setDouble(row, column, value);
    }

    @Override
    public int getRowCount() {
        return matrix.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return matrix.getColumnCount();
    }

    @Override
    public void setX(int row, double x) {
        setDouble(row, 0, x);
    }

    @Override
    public void setY(int row, double y) {
        setDouble(row, 1, y);
    }

    @Override
    public double getX(int row) {
        return getDouble(row, 0);
    }

    @Override
    public double getY(int row) {
        return getDouble(row, 1);
    }

    @Override
    public Object getColumnName(int column) {
        return matrix.getColumnName(column);
    }

    /**
     * Returns the last column whose name equals the argument, or -1 when none does.
     */
    public int getColumnIndex(Object name) {
        int index = -1;
        for (int i = 0; i < getColumnCount(); i++) {
            if (getColumnName(i).equals(name)) {
                index = i;
            }
        }

        return index;
    }

    public Class getColumnClass(int column) {
        return matrix.getColumnClass(column);
    }

    @Override
    public UniqueIndex<Integer> getRowIndex() {
        return rowIndex;
    }

    public UniqueIndex<String> getColumnIndex() {
        return columnIndex;
    }

    
}
