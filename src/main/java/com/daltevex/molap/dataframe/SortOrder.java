package com.daltevex.molap.dataframe;

/**
 * Order of the rows sorted by a column.
 */
public enum SortOrder {
    Ascending,
    Descending,
    Unsorted
}
