/*
 * Carries the dimension whose change is reported to its listeners.
 */
package com.daltevex.molap.subset;

/**
 * A change of a dimension.
 */
public class DimensionEvent<R> {
    private final Dimension<R> dimension;

    public DimensionEvent(Dimension<R> dimension) {
        this.dimension = dimension;
    }

    public Dimension<R> getDimension() {
        return dimension;
    }
}
