package com.daltevex.high_d.barchart.javafx;

import com.daltevex.high_d.barchart.AbstractBarChart;
import com.daltevex.high_d.barchart.BarChartController;
import com.daltevex.high_d.barchart.BarChartModel;
import com.daltevex.high_d.barchart.BarChartView;
import com.daltevex.molap.dataframe.DataFrame;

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
        // The model goes straight to the shared base class; this subclass fixes the component type
        // to JavaFX Node and the color type to JavaFX Color.
        super(model);
    }

    protected BarChartModel<Color, Row, Column> createModel(DataFrame dataFrame) {
        return null;
    }

    protected BarChartView<Node, Color, Row, Column> createView() {
        return null;
    }

    protected BarChartController createController(BarChartView view) {
        return null;
    }

    @Override
    public Node getNativeComponent() {
        return null;
    }


}
