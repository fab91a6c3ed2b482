package com.daltevex.cartoplot;

/**
 * Told when a cartographic plot model changes: its geometries or the extent of its axes.
 */
public interface CartoPlotListener {
    void cartoPlotChanged();
}
