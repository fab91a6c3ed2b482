package com.daltevex.high_d.controlchart;

import com.daltevex.high_d.scatterplot.ScatterPlot;

/**
 * A scatter plot of the rows with the control lines of the measure on its y axis.
 */
public interface ControlChart<Component, Color, Font, Row, Column> extends ScatterPlot<Component, Color, Font, Row, Column> {
    @Override
    ControlChartScatterPlotModel getModel();

    void setModel(ControlChartScatterPlotModel<Color, Row, Column> model);
}
