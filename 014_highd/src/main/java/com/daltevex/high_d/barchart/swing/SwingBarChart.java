package com.daltevex.high_d.barchart.swing;

import com.daltevex.high_d.barchart.AbstractBarChart;
import com.daltevex.high_d.barchart.BarChartController;
import com.daltevex.high_d.barchart.BarChartModel;
import com.daltevex.high_d.barchart.BarChartView;
import com.daltevex.molap.dataframe.DataFrame;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * Swing binding of the bar chart, with JComponent as the native component type and java.awt.Color
 * as the color type.
 */
public class SwingBarChart<Row, Column> extends AbstractBarChart<JComponent, Color, Row, Column> {

    public SwingBarChart(BarChartModel<Color, Row, Column> model) {
        super(model);
    }

    protected BarChartModel<Color, Row, Column> createModel(DataFrame dataFrame) {
        return null;
    }

    protected BarChartView<JComponent, Color, Row, Column> createView() {
        return null;
    }

    protected BarChartController createController(BarChartView view) {
        return null;
    }

    @Override
    public JComponent getNativeComponent() {
        return null;
    }
}
