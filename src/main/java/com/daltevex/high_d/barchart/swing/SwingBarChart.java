/*
 * Ties the generic bar chart to Swing. The constructor hands the model to the base class, then
 * builds a Swing view and a Swing controller. createModel turns a data frame into a model whose
 * visual pairs row visual objects with a color mapping from the Swing color map factory. The
 * native component is taken from the view.
 */
package com.daltevex.high_d.barchart.swing;

import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.colormapping.implementation.SimpleColorMapping;
import com.daltevex.high_d.barchart.AbstractBarChart;
import com.daltevex.high_d.barchart.BarChartController;
import com.daltevex.high_d.barchart.BarChartModel;
import com.daltevex.high_d.barchart.BarChartView;
import com.daltevex.high_d.barchart.DefaultBarChartModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.visual.SimpleVisual;
import com.daltevex.visual.SimpleVisualObjects;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * Swing binding of the bar chart, with JComponent as the native component type and java.awt.Color
 * as the color type.
 */
public class SwingBarChart<Row, Column> extends AbstractBarChart<JComponent, Color, Row, Column> {

    public SwingBarChart(BarChartModel<Color, Row, Column> model) {
        super(model);
        // The view is created first, so the controller call below receives the view field after it
        // has been set here.
        setView(createView());
        setController(createController(view));
    }

    protected BarChartModel<Color, Row, Column> createModel(DataFrame dataFrame) {
        // The visual objects and the color mapping are built over the same data frame as the
        // model.
        return new DefaultBarChartModel<Color, Row, Column>(dataFrame, new SimpleVisual<Color, Row, Column>(new SimpleVisualObjects<Row>(dataFrame), new SimpleColorMapping<Color, Row, Column>(SwingColorMapFactory.getInstance(), dataFrame)));
    }

    protected BarChartView<JComponent, Color, Row, Column> createView() {
        return new SwingBarChartView<Row, Column>();
    }

    protected BarChartController createController(BarChartView view) {
        return new SwingBarChartController<Row, Column>();
    }

    @Override
    public JComponent getNativeComponent() {
        // The cast holds only while the view is a SwingBarChartView, as createView returns. Any
        // other view type throws a ClassCastException here.
        return ((SwingBarChartView<Row, Column>) view).getNativeComponent();
    }
}
