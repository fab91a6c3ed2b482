package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.UniqueIndex;

/**
 * Tells which rows and columns of its source, in which order, a {@link ReMappedDataFrame} shows.
 */
public interface ReMappedRecipe<R, C> {

    UniqueIndex<R> buildRowIndex();

    UniqueIndex<C> buildColumnIndex();
}
