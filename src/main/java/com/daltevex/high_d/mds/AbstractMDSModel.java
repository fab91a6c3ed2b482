package com.daltevex.high_d.mds;

import com.daltevex.molap.dataframe.matrix.AbstractMatrix;

/**
 * Default implementation of the MDS model
 *
 */
public abstract class AbstractMDSModel extends AbstractMatrix<Integer,String> implements MDSModel {

    public int getColumnCount() {
        // Fixed at two columns, X then Y.
        return 2;
    }

    public double getDouble(Integer row, String column) {
        // Address 0 gives X and 1 gives Y. Any other address yields NaN rather than an exception.
        switch (getColumnAddress(column)) {
            case 0: 	return getX(row);
            case 1: 	return getY(row);
        }
        return Double.NaN;
    }

    public Object getColumnName(int column) {
        switch(column) {
            case 0: {
                return "X";
            }
            case 1: {
                return "Y";
            }
        }
        // Columns outside 0 and 1 have no name.
        return null;
    }

    /**
     * Returns whether both of the x/y coordinates are available.
     * @param row corresponding row
     * @return whether both of the x/y coordinates are available
     */
    public boolean isAvailable(int row) {
        // False if either coordinate is NaN.
        return !(Double.isNaN(getX(row)) || Double.isNaN(getY(row)));
    }

}
