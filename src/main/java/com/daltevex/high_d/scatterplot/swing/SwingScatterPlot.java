package com.daltevex.high_d.scatterplot.swing;

import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.high_d.scatterplot.AbstractScatterPlot;
import com.daltevex.high_d.scatterplot.AbstractScatterPlotController;
import com.daltevex.high_d.scatterplot.DefaultScatterPlotModel;
import com.daltevex.high_d.scatterplot.ScatterPlotController;
import com.daltevex.high_d.scatterplot.ScatterPlotModel;
import com.daltevex.high_d.scatterplot.ScatterPlotView;
import com.daltevex.molap.dataframe.DataFrame;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;

/**
 * Swing scatter plot: its native component is the plot area of the view; the view's guides
 * ({@code getView().getXGuide()}, {@code getYGuide()}) are placed beside it by the caller.
 *
 * @param <Row> row key class
 * @param <Column> column key class
 */
public class SwingScatterPlot<Row, Column> extends AbstractScatterPlot<JComponent, Color, Font, Row, Column> {

    /**
     * Builds the view and controller; the license model set before this call reaches the view.
     */
    public SwingScatterPlot() {
        view = createView();
        view.setLicenseModel(licenseModel);
        controller = createController(view);
    }

    public SwingScatterPlot(ScatterPlotModel<Color, Row, Column> model) {
        this();
        setModel(model);
    }

    /**
     * Plots the first two numerical columns of the data frame against each other.
     */
    public SwingScatterPlot(DataFrame dataFrame) {
        this();
        load(dataFrame);
    }

    @Override
    protected ScatterPlotModel<Color, Row, Column> createModel(DataFrame dataFrame) {
        return new DefaultScatterPlotModel<Color, Row, Column>(SwingFactory.getInstance(), SwingColorMapFactory.getInstance(), dataFrame);
    }

    @Override
    protected ScatterPlotView createView() {
        return new SwingScatterPlotView<Row, Column>(SwingFactory.getInstance().createCanvas(), SwingFactory.getInstance());
    }

    @Override
    protected ScatterPlotController createController(ScatterPlotView view) {
        return new AbstractScatterPlotController(view) {
        };
    }

    @Override
    public JComponent getNativeComponent() {
        return getView().getNativeComponent();
    }

    @Override
    public void setStyleClass(String... styleClasses) {
        AbstractSwingComponent.setStyleClass(this, styleClasses);
    }
}
