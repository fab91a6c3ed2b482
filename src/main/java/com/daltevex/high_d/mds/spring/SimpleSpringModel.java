/*
 * Stores a spring layout as a ten-column matrix per row: position X, Y, Z and W in columns 0–3,
 * velocity in 4–6 and force in 7–9. Every accessor reads or writes one of these fixed column
 * numbers, and the column index lists the matching names. The DataFrame constructor takes only the
 * frame's row count and scatters each row within radius layoutBounds / 2 using a fixed seed, so
 * the same row count always gives the same starting positions.
 */
package com.daltevex.high_d.mds.spring;

import com.daltevex.high_d.mds.AbstractMDSModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.matrix.SimpleMutableMatrix;
import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.IntegerRangeUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;

import java.util.Random;

/**
 * Model for Spring embedding algorithm.
 */
public final class SimpleSpringModel extends AbstractMDSModel implements SpringModel {
    /**
     * A fixed seed, so the starting layout repeats from one model to the next.
     */
    private final Random rand = new Random(123l);
    private double layoutBounds = 100;
    private final SimpleMutableMatrix matrix;
    private final UniqueIndex<Integer> rowIndex;
    private final UniqueIndex<String> columnIndex;

    public SimpleSpringModel(DataFrame datasetModel) {
        this(datasetModel.getRowCount());
        
        // Uses the same spherical placement as the engine's set-up; W is not written here.
        for (int i = 0; i < getRowCount(); i++) {
            final double r = rand.nextDouble() * layoutBounds * 0.5;
            final double a1 = rand.nextDouble() * 360.0;
            final double a2 = rand.nextDouble() * 180.0 - 90.0;
            double phi = a1 / 180 * Math.PI;
            double theta = a2 / 180 * Math.PI;
            double x = r * Math.cos(theta) * Math.cos(phi);
            double y = r * Math.cos(theta) * Math.sin(phi);
            double z = r * Math.sin(theta);
            setPosition(i, x, y, z);
        }
    }
    
    public SimpleSpringModel(int rowCount) {
        // The accessors depend on the column order X, Y, Z, W, VelocityX, VelocityY, VelocityZ,
        // ForceX, ForceY, ForceZ matching the names given below.
        matrix = new SimpleMutableMatrix(rowCount, 10);
        rowIndex = new IntegerRangeUniqueIndex(0, rowCount - 1);
        columnIndex = new DefaultUniqueIndex(new String[] { "X", "Y", "Z", "W", "VelocityX", "VelocityY", "VelocityZ",
                "ForceX", "ForceY", "ForceZ" });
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

    public int getRowCount() {
        return matrix.getRowCount();
    }

    public int getColumnCount() {
        return matrix.getColumnCount();
    }

    public void setPosition(int row, double x, double y, double z) {
        setDouble(row, 0, x);
        setDouble(row, 1, y);
        setDouble(row, 2, z);
    }

    /**
     * Only this variant writes W in column 3; the three-argument form leaves it unchanged.
     */
    public void setPosition(int row, double x, double y, double z, double w) {
        setDouble(row, 0, x);
        setDouble(row, 1, y);
        setDouble(row, 2, z);
        setDouble(row, 3, w);
    }

    public void setVelocity(int row, double x, double y, double z) {
        setDouble(row, 4, x);
        setDouble(row, 5, y);
        setDouble(row, 6, z);
    }

    public void setForce(int row, double x, double y, double z) {
        setDouble(row, 7, x);
        setDouble(row, 8, y);
        setDouble(row, 9, z);
    }

    /**
     * Each of these setters changes one force component and leaves the others as they were.
     */
    public void setForceY(int row, double y) {
        setDouble(row, 8, y);
    }

    public void setForceZ(int row, double z) {
        setDouble(row, 9, z);
    }

    /**
     * Reads each stored component and writes back the sum, so repeated calls accumulate;
     * setForce(row, 0, 0, 0) is the way to clear the total first.
     */
    public void addForce(int row, double x, double y, double z) {
        setDouble(row, 7, getForceX(row) + x);
        setDouble(row, 8, getForceY(row) + y);
        setDouble(row, 9, getForceZ(row) + z);
    }

    public double getX(int row) {
        return getDouble(row, 0);
    }

    public double getY(int row) {
        return getDouble(row, 1);
    }

    public double getZ(int row) {
        return getDouble(row, 2);
    }

    public double getW(int row) {
        return getDouble(row, 3);
    }

    public double getVelocityX(int row) {
        return getDouble(row, 4);
    }

    public double getVelocityY(int row) {
        return getDouble(row, 5);
    }

    public double getVelocityZ(int row) {
        return getDouble(row, 6);
    }

    public double getForceX(int row) {
        return getDouble(row, 7);
    }

    public double getForceY(int row) {
        return getDouble(row, 8);
    }

    public double getForceZ(int row) {
        return getDouble(row, 9);
    }

    /**
     * Names come from the matrix, not from columnIndex.
     */
    public Object getColumnName(int column) {
        return matrix.getColumnName(column);
    }

    /**
     * Scans every column without stopping early, so with duplicate names the last match wins;
     * returns -1 when nothing matches.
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

    public UniqueIndex<Integer> getRowIndex() {
        return rowIndex;
    }

    public UniqueIndex<String> getColumnIndex() {
        return columnIndex;
    }
}
