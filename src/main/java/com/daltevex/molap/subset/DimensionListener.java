package com.daltevex.molap.subset;

/**
 * Told when the rows that a dimension counts or lets through change.
 */
public interface DimensionListener<R> {

    /**
     * A filter of the subset, or the dimension's binning, changed.
     */
    void dimensionChanged(DimensionEvent<R> event);

    /**
     * The subset's row selection changed.
     */
    void selectedCountChanged();
}
