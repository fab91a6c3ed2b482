/*
 * Gives the shared heat map logic a Swing form. The constructor passes the model to the shared
 * base, then creates the view and then the controller. The heat map's native component is taken
 * from that view.
 */
package com.daltevex.high_d.heatmap.swing;

import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.high_d.heatmap.AbstractHeatMap;
import com.daltevex.high_d.heatmap.DefaultHeatMapModel;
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
        setView(createView());
        // Comes after setView because the view field is handed to the controller factory.
        setController(createController(view));
    }

    /**
     * Builds the default model over the data frame, using the shared Swing component factory and
     * color map factory.
     */
    protected HeatMapModel<Color, Row, Column> createModel(DataFrame dataFrame) {
        return new DefaultHeatMapModel<Color, Row, Column>(SwingFactory.getInstance(), SwingColorMapFactory.getInstance(), dataFrame);
    }

    protected HeatMapView<JComponent, Color, Row, Column> createView() {
        return new SwingHeatMapView<Row, Column>();
    }

    protected HeatMapController createController(HeatMapView view) {
        return new SwingHeatMapController<Row, Column>();
    }

    @Override
    public JComponent getNativeComponent() {
        // The cast holds while the view comes from createView, which returns a SwingHeatMapView.
        return ((SwingHeatMapView<Row, Column>) view).getNativeComponent();
    }
}
