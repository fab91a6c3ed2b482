package com.daltevex.high_d.barchart;

/**
 * Holds a model, view and controller. The implementation keeps the view and controller wired to
 * the current model.
 */
public interface BarChart<Component, Color, Row, Column> {

    BarChartModel getModel();

    void setModel(BarChartModel<Color, Row, Column> model);

    BarChartView getView();

    void setView(BarChartView<Component, Color, Row, Column> view);

    BarChartController getController();

    void setController(BarChartController controller);

    /**
     * Returns the native (cross-platform) UI component.
     *
     * @return the native UI component
     */
    Component getNativeComponent();
}
