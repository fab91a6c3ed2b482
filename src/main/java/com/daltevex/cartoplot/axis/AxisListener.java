package com.daltevex.cartoplot.axis;

/**
 * Told when an axis changes, e.g. its minimum or maximum.
 */
public interface AxisListener {
    void axisChanged();
}
