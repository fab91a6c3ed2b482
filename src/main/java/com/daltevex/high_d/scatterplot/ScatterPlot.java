/*
 * Ties a scatter plot component to its model, view and controller, each of which can be read and
 * replaced through its getter and setter.
 */
package com.daltevex.high_d.scatterplot;

import com.daltevex.crossplatform.CPComponent;

public interface ScatterPlot<Component, Color, Font, Row, Column> extends CPComponent<Component> {
    ScatterPlotModel getModel();

    void setModel(ScatterPlotModel<Color, Row, Column> model);

    ScatterPlotView<Component, Color, Font, Row, Column> getView();

    void setView(ScatterPlotView<Component, Color, Font, Row, Column> view);

    ScatterPlotController getController();

    void setController(ScatterPlotController controller);
}
