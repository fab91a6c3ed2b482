package com.daltevex.molap.subset;

import java.util.Collections;
import java.util.List;

/**
 * Binning dimension that puts each row into at most one bin, as its strategy says. Without a
 * strategy no row is binned.
 */
public class SingleBinningDimension<R, B> extends BinningDimension<R, B> {

    /**
     * Tells the bin of a row.
     */
    public interface SingleBinningStrategy<R, B> {

        boolean isBinnable(R row);

        /**
         * Asked only for binnable rows.
         */
        B rowToBin(R row);
    }

    private SingleBinningStrategy<R, B> binningStrategy;

    SingleBinningDimension(SubsetDataFrame<R, ?, ?> subsetDataFrame, String name, SingleBinningStrategy<R, B> binningStrategy) {
        super(subsetDataFrame, name);
        this.binningStrategy = binningStrategy;
    }

    /**
     * Rebins every row; the filter is cleared.
     */
    public void setBinningStrategy(SingleBinningStrategy<R, B> binningStrategy) {
        this.binningStrategy = binningStrategy;
        binningChanged();
    }

    /**
     * The row's bin, null when it cannot be binned.
     */
    public B getBin(R row) {
        return binningStrategy != null && binningStrategy.isBinnable(row) ? binningStrategy.rowToBin(row) : null;
    }

    @Override
    protected List<B> binsOf(R row) {
        return binningStrategy != null && binningStrategy.isBinnable(row)
                ? Collections.singletonList(binningStrategy.rowToBin(row)) : Collections.<B>emptyList();
    }
}
