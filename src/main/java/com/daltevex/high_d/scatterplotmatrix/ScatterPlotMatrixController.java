/*
 * Lets a controller's interaction mode be read and changed, and its view be set.
 */
package com.daltevex.high_d.scatterplotmatrix;

/**
 * Controller of a scatter plot matrix.
 *
 */
public interface ScatterPlotMatrixController<Component, Color, Row, Column> {

    static enum Mode {
        Selection, Toggle, Filter, DoNothing
    }

   Mode getMode();

    void setMode(Mode mode);

    void setView(ScatterPlotMatrixView<Component, Color, Row, Column> view);

}
