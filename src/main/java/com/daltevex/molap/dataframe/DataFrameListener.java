package com.daltevex.molap.dataframe;

/**
 * Told when the rows, columns or values of a data frame change.
 */
public interface DataFrameListener<R, C> {

    void dataFrameChanged(DataFrameEvent<R, C> event);
}
