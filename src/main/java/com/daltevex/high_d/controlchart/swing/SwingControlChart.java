/*
 * Swing control chart that reuses the Swing scatter plot for all drawing and only narrows the
 * model type to a control-chart model, so callers get that model without casting.
 */
package com.daltevex.high_d.controlchart.swing;

import com.daltevex.high_d.controlchart.ControlChart;
import com.daltevex.high_d.controlchart.ControlChartScatterPlotModel;
import com.daltevex.high_d.scatterplot.swing.SwingScatterPlot;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;

public class SwingControlChart<Row, Column> extends SwingScatterPlot<Row, Column> implements ControlChart<JComponent, Color, Font, Row, Column> {

    public SwingControlChart(ControlChartScatterPlotModel<Color, Row, Column> model) {
        super(model);
    }

    /**
     * Associate a model to this view
     *
     * @param model model
     */
    public void setModel(ControlChartScatterPlotModel<Color, Row, Column> model) {
        super.setModel(model);
    }

    /**
     * Returns the model associated to this view
     *
     * @return model
     */
    @Override
    public ControlChartScatterPlotModel<Color, Row, Column> getModel() {
        // The cast holds as long as the stored model came in through this class's constructor or
        // setModel, both of which accept only a control-chart model.
        return (ControlChartScatterPlotModel<Color, Row, Column>) super.getModel();
    }

}
