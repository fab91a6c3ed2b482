/*
 * Scatter plot for MDS models, built on the Swing scatter plot: it narrows the model type to
 * MDSScatterPlotModel and changes the view's default settings.
 */
package com.daltevex.high_d.mds.swing;

import com.daltevex.high_d.mds.MDS;
import com.daltevex.high_d.mds.MDSScatterPlotModel;
import com.daltevex.high_d.scatterplot.ScatterPlotView;
import com.daltevex.high_d.scatterplot.swing.SwingScatterPlot;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;

public class SwingMDS<Row, Column> extends SwingScatterPlot<Row, Column> implements MDS<JComponent, Color, Font, Row, Column> {

    public SwingMDS(MDSScatterPlotModel<Color, Row, Column> model) {
        super(model);
    }

    public void setModel(MDSScatterPlotModel<Color, Row, Column> model) {
        super.setModel(model);
    }

    @Override
    protected ScatterPlotView createView() {
        // The base view is built first, then the regression line and grid are switched off, so an
        // MDS layout shows neither by default.
        final ScatterPlotView view = super.createView();

        view.getRegression().setValue(Boolean.FALSE);
        view.getShowGrid().setValue(Boolean.FALSE);
        return view;
    }

    @Override
    public MDSScatterPlotModel<Color, Row, Column> getModel() {
        // Raw cast back to the MDS model type that the constructor and setModel take.
        return (MDSScatterPlotModel) super.getModel();
    }

}
