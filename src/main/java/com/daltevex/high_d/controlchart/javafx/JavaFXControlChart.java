package com.daltevex.high_d.controlchart.javafx;

import com.daltevex.high_d.controlchart.ControlChart;
import com.daltevex.high_d.controlchart.ControlChartScatterPlotModel;
import com.daltevex.high_d.scatterplot.javafx.JavaFXScatterPlot;

import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

/**
 * A control chart is a scatter plot with a control-chart model, so it reuses the JavaFX scatter
 * plot rendering.
 */
public class JavaFXControlChart<Row, Column> extends JavaFXScatterPlot<Row, Column> implements ControlChart<Node, Color, Font, Row, Column> {

    public JavaFXControlChart(ControlChartScatterPlotModel<Color, Row, Column> model) {
        super(model);
    }

    @Override
    public void setModel(ControlChartScatterPlotModel<Color, Row, Column> model) {
        super.setModel(model);
    }

    @Override
    public ControlChartScatterPlotModel<Color, Row, Column> getModel() {
        return (ControlChartScatterPlotModel<Color, Row, Column>) super.getModel();
    }
}
