package com.daltevex.high_d.parallelcoordinatesmatrix;

/**
 * Ties a model, a view and a controller to the native component that shows them; setting one
 * passes the current model or view on to its partner.
 */
public interface ParallelCoordinatesMatrix<Component, Color, R, C> {

    ParallelCoordinatesMatrixModel getModel();

    void setModel(ParallelCoordinatesMatrixModel model);

    ParallelCoordinatesMatrixView<Component, Color> getView();

    void setView(ParallelCoordinatesMatrixView<Component, Color> view);

    ParallelCoordinatesMatrixController getController();

    void setController(ParallelCoordinatesMatrixController controller);

    Component getNativeComponent();
}
