/*
 * Turns one column of the unfiltered data frame into a filterable dimension named after that
 * column: every row is binnable, and its bin is the row's value in that column.
 */
package com.daltevex.molap.subset;

/**
 * Binning dimension over a column with one bin per distinct value, null included.
 */
public class CategoricalDimension<R, C, V> extends SingleBinningDimension<R, V> {
    CategoricalDimension(final SubsetDataFrame<R, C, V> subsetDataFrame, final C column) {
        super(subsetDataFrame, subsetDataFrame.getUnfilteredDataFrame().getColumnName(column), new SingleBinningStrategy<R, V>() {
            @Override
            public boolean isBinnable(R row) {
                return true;
            }

            @Override
            public V rowToBin(R row) {
                return subsetDataFrame.getUnfilteredDataFrame().getValueAt(row, column);
            }
        });
    }
}
