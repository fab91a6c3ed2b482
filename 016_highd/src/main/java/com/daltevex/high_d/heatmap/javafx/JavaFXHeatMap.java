package com.daltevex.high_d.heatmap.javafx;

import com.daltevex.high_d.heatmap.AbstractHeatMap;
import com.daltevex.high_d.heatmap.HeatMapController;
import com.daltevex.high_d.heatmap.HeatMapModel;
import com.daltevex.high_d.heatmap.HeatMapView;
import com.daltevex.molap.dataframe.DataFrame;

import javafx.scene.Node;
import javafx.scene.paint.Color;

/**
 * Heat map for Java FX. Its model, view, controller and native component are not provided yet.
 *
 * @see com.daltevex.high_d.javafx.JavaFXHighDFactory
 */
public class JavaFXHeatMap<Row, Column> // todo make abstract
        extends AbstractHeatMap<Node, Color, Row, Column> {

    /**
     * The model goes straight to AbstractHeatMap; the factory builds it with createHeatMapModel
     * and customizes the heat map only after this constructor returns.
     */
    public JavaFXHeatMap(HeatMapModel<Color, Row, Column> model) {
        super(model);
    }

    @Override
    protected HeatMapModel<Color, Row, Column> createModel(DataFrame dataFrame) {
        return null;
    }

    @Override
    protected HeatMapView<Node, Color, Row, Column> createView() {
        return null;
    }

    @Override
    protected HeatMapController createController(HeatMapView heatMapView) {
        return null;
    }

    @Override
    public Node getNativeComponent() {
        return null;
    }
}
