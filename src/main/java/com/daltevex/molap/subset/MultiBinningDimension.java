package com.daltevex.molap.subset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Binning dimension that puts each row into any number of bins, as its strategy says, such as a
 * row holding several tags. Without a strategy no row is binned.
 */
public class MultiBinningDimension<R, B> extends BinningDimension<R, B> {

    /**
     * Tells the bins of a row.
     */
    public interface MultiBinningStrategy<R, B> {

        boolean isBinnable(R row);

        /**
         * Asked only for binnable rows.
         */
        Iterable<B> rowToBins(R row);
    }

    private MultiBinningStrategy<R, B> binningStrategy;

    MultiBinningDimension(SubsetDataFrame<R, ?, ?> subsetDataFrame, String name, MultiBinningStrategy<R, B> binningStrategy) {
        super(subsetDataFrame, name);
        this.binningStrategy = binningStrategy;
    }

    /**
     * Rebins every row; the filter is cleared.
     */
    public void setBinningStrategy(MultiBinningStrategy<R, B> binningStrategy) {
        this.binningStrategy = binningStrategy;
        binningChanged();
    }

    @Override
    protected List<B> binsOf(R row) {
        if (binningStrategy == null || !binningStrategy.isBinnable(row)) {
            return Collections.emptyList();
        }
        final List<B> bins = new ArrayList<>();
        for (B bin : binningStrategy.rowToBins(row)) {
            if (!bins.contains(bin)) {
                bins.add(bin);
            }
        }
        return bins;
    }
}
