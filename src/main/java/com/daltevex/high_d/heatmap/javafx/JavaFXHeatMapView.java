package com.daltevex.high_d.heatmap.javafx;

import com.daltevex.crossplatform.javafx.JavaFXCanvas;
import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.crossplatform.javafx.JavaFXLicenseNotice;
import com.daltevex.high_d.heatmap.AbstractHeatMapView;
import com.daltevex.high_d.heatmap.DefaultHeatMapModel;
import com.daltevex.high_d.heatmap.HeatMapDrawing;
import com.daltevex.high_d.heatmap.HeatMapModel;
import com.daltevex.license.LicenseModel;

import javafx.scene.Node;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

/**
 * Shows the heat map that {@link HeatMapDrawing} draws on a layer of a JavaFX canvas, under the
 * unregistered notice while no valid licence is set.
 */
public class JavaFXHeatMapView<Row, Column> extends AbstractHeatMapView<Node, Color, Row, Column> {
    private final JavaFXCanvas canvas = new JavaFXCanvas();
    private final HeatMapDrawing<Color, Row, Column> drawing = new HeatMapDrawing<Color, Row, Column>(JavaFXFactory.getInstance(), (int) Math.ceil(new Text().getLayoutBounds().getHeight()));

    public JavaFXHeatMapView() {
        canvas.addLayer(drawing);
        getNativeComponent().setPrefSize(300, 200);
        setLicenseModel(null);
    }

    public Pane getNativeComponent() {
        return (Pane) canvas.getNativeComponent();
    }

    @Override
    public void setLicenseModel(LicenseModel licenseModel) {
        JavaFXLicenseNotice.show(getNativeComponent(), licenseModel);
    }

    @Override
    public void setModel(HeatMapModel model) {
        drawing.setModel((DefaultHeatMapModel<Color, Row, Column>) model);
    }

    @Override
    public DefaultHeatMapModel<Color, Row, Column> getModel() {
        return drawing.getModel();
    }

    /**
     * The index of the model's row at the height, or -1 outside the rows.
     */
    public int getRowIndexAt(double y) {
        return drawing.getRowIndexAt(y, canvas.getHeight());
    }
}
