/*
 * Change callback with no payload, so a receiver reads any new state from the model itself.
 */
package com.daltevex.high_d.scatterplot;

public interface ScatterPlotListener {
    void scatterPlotChanged();
}
