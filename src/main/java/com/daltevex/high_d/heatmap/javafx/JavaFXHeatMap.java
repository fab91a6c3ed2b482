/*
 * Builds a JavaFX heat map: the constructor passes the model to the shared heat map base, then
 * installs a view from createView and a controller from createController. createModel offers an
 * alternate path that builds a default model from a data frame, using the JavaFX color map and
 * cross-platform factories. getNativeComponent hands out the JavaFX node behind the view.
 */
package com.daltevex.high_d.heatmap.javafx;

import com.daltevex.colormap.javafx.JavaFXColorMapFactory;
import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.high_d.heatmap.AbstractHeatMap;
import com.daltevex.high_d.heatmap.DefaultHeatMapModel;
import com.daltevex.high_d.heatmap.HeatMapController;
import com.daltevex.high_d.heatmap.HeatMapModel;
import com.daltevex.high_d.heatmap.HeatMapView;
import com.daltevex.molap.dataframe.DataFrame;

import javafx.scene.Node;
import javafx.scene.paint.Color;

/**
 * Heat map for Java FX: a {@link JavaFXHeatMapView} driven by a {@link JavaFXHeatMapController}.
 *
 * @see com.daltevex.high_d.javafx.JavaFXHighDFactory
 */
public class JavaFXHeatMap<Row, Column> // todo make abstract
        extends AbstractHeatMap<Node, Color, Row, Column> {

    public JavaFXHeatMap(HeatMapModel<Color, Row, Column> model) {
        super(model);
        setView(createView());
        setController(createController(view));
    }

    @Override
    protected HeatMapModel<Color, Row, Column> createModel(DataFrame dataFrame) {
        return new DefaultHeatMapModel<Color, Row, Column>(JavaFXFactory.getInstance(), JavaFXColorMapFactory.getInstance(), dataFrame);
    }

    @Override
    protected HeatMapView<Node, Color, Row, Column> createView() {
        return new JavaFXHeatMapView<Row, Column>();
    }

    @Override
    protected HeatMapController createController(HeatMapView heatMapView) {
        return new JavaFXHeatMapController<Row, Column>();
    }

    @Override
    public Node getNativeComponent() {
        // The cast holds only while the view is the JavaFXHeatMapView made by createView; an
        // override returning another view type would throw ClassCastException here.
        return ((JavaFXHeatMapView<Row, Column>) view).getNativeComponent();
    }
}
