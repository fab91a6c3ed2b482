package com.daltevex.high_d.mds.pca;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;

/**
 * Dense matrix of doubles that a principal component analysis works on.
 */
public class PCAMatrix extends Array2DRowRealMatrix {

    public PCAMatrix(int rowCount, int columnCount) {
        super(rowCount, columnCount);
    }

    PCAMatrix(double[][] values) {
        super(values, false);
    }

    public void set(int row, int column, double value) {
        setEntry(row, column, value);
    }

    /**
     * The values themselves, one array per row: changes write through.
     */
    public double[][] getArray() {
        return getDataRef();
    }
}
