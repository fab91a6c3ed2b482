/*
 * Ties together the model, view and controller of one scatter plot matrix and exposes the native
 * toolkit component that shows it.
 */
package com.daltevex.high_d.scatterplotmatrix;

public interface ScatterPlotMatrix<Component, Color, Row, Column> {
    ScatterPlotMatrixModel getModel();

    void setModel(ScatterPlotMatrixModel model);

    ScatterPlotMatrixView<Component, Color, Row, Column> getView();

    void setView(ScatterPlotMatrixView<Component, Color, Row, Column> view);

    ScatterPlotMatrixController getController();

    void setController(ScatterPlotMatrixController scatterPlotMatrixController);

    Component getNativeComponent();
}
