package com.daltevex.high_d.heatmap.swing;

import com.daltevex.high_d.heatmap.AbstractHeatMap;
import com.daltevex.high_d.heatmap.HeatMapController;
import com.daltevex.high_d.heatmap.HeatMapModel;
import com.daltevex.high_d.heatmap.HeatMapView;
import com.daltevex.molap.dataframe.DataFrame;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * Swing binding of the heat map, fixing the native component type to JComponent and the color type
 * to java.awt.Color for the shared heat map logic.
 */
public class SwingHeatMap<Row, Column> extends AbstractHeatMap<JComponent, Color, Row, Column> {

    public SwingHeatMap(HeatMapModel<Color, Row, Column> model) {
        super(model);
    }

    protected HeatMapModel<Color, Row, Column> createModel(DataFrame dataFrame) {
        return null;
    }

    protected HeatMapView<JComponent, Color, Row, Column> createView() {
        return null;
    }

    protected HeatMapController createController(HeatMapView view) {
        return null;
    }

    @Override
    public JComponent getNativeComponent() {
        return null;
    }
}
