/*
 * Callback a model runs whenever the matrix content changes.
 */
package com.daltevex.high_d.scatterplotmatrix;

public interface ScatterPlotMatrixListener {

    void scatterPlotMatrixChanged();
}
