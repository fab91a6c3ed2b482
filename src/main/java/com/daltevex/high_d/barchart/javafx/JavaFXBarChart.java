/*
 * Specializes the abstract bar chart for JavaFX, fixing the graphics types to scene Node and
 * Color. The constructor hands the model to the superclass, then installs a JavaFX view and a
 * JavaFX controller built for that view, in that order. getNativeComponent exposes the view's
 * scene node. createModel builds a default model for a data frame, pairing visual objects over the
 * frame with a color mapping from the JavaFX color map factory.
 */
package com.daltevex.high_d.barchart.javafx;

import com.daltevex.colormap.javafx.JavaFXColorMapFactory;
import com.daltevex.colormapping.implementation.SimpleColorMapping;
import com.daltevex.high_d.barchart.AbstractBarChart;
import com.daltevex.high_d.barchart.BarChartController;
import com.daltevex.high_d.barchart.BarChartModel;
import com.daltevex.high_d.barchart.BarChartView;
import com.daltevex.high_d.barchart.DefaultBarChartModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.visual.SimpleVisual;
import com.daltevex.visual.SimpleVisualObjects;

import javafx.scene.Node;
import javafx.scene.paint.Color;

/**
 * Bar chart.
 *
 * @param <Row>    Type of data item
 * @param <Column> Type of column model
 */
public class JavaFXBarChart<Row, Column> extends AbstractBarChart<Node, Color, Row, Column> {

    /**
     * Creates a bar chart from a model.
     *
     * @param model model
     */
    public JavaFXBarChart(BarChartModel<Color, Row, Column> model) {
        super(model);
        // The view is installed before the controller is created because the controller call reads
        // the view field.
        setView(createView());
        setController(createController(view));
    }

    protected BarChartModel<Color, Row, Column> createModel(DataFrame dataFrame) {
        // The model, the visual objects and the color mapping are all built over the same data
        // frame.
        return new DefaultBarChartModel<Color, Row, Column>(dataFrame, new SimpleVisual<Color, Row, Column>(new SimpleVisualObjects<Row>(dataFrame), new SimpleColorMapping<Color, Row, Column>(JavaFXColorMapFactory.getInstance(), dataFrame)));
    }

    protected BarChartView<Node, Color, Row, Column> createView() {
        return new JavaFXBarChartView<Row, Column>();
    }

    protected BarChartController createController(BarChartView view) {
        return new JavaFXBarChartController<Row, Column>();
    }

    @Override
    public Node getNativeComponent() {
        // The cast holds for the view from createView, so a subclass that overrides createView
        // must still return a JavaFXBarChartView.
        return ((JavaFXBarChartView<Row, Column>) view).getNativeComponent();
    }


}
