/*
 * Puts a BarChartDrawing on a layer of a JavaFX canvas and exposes the canvas pane as the native
 * component. setModel and getModel go straight to the drawing, which listens to the model's
 * visual. getCategoryIndexAt gives the drawing the canvas's current size, so hit testing uses the
 * same bar geometry that was drawn.
 */
package com.daltevex.high_d.barchart.javafx;

import com.daltevex.crossplatform.javafx.JavaFXCanvas;
import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.crossplatform.javafx.JavaFXLicenseNotice;
import com.daltevex.high_d.barchart.AbstractBarChartView;
import com.daltevex.high_d.barchart.BarChartDrawing;
import com.daltevex.high_d.barchart.BarChartModel;
import com.daltevex.high_d.barchart.DefaultBarChartModel;
import com.daltevex.license.LicenseModel;

import javafx.scene.Node;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

/**
 * Shows the bar chart that {@link BarChartDrawing} draws on a layer of a JavaFX canvas, under the
 * unregistered notice while no valid licence is set.
 */
public class JavaFXBarChartView<Row, Column> extends AbstractBarChartView<Node, Color, Row, Column> {
    private final JavaFXCanvas canvas = new JavaFXCanvas();
    /**
     * The line height is the layout height of a new Text node in the default font, rounded up. The
     * drawing keeps that much room for each count above its bar and for the category names below.
     */
    private final BarChartDrawing<Color, Row, Column> drawing = new BarChartDrawing<Color, Row, Column>(JavaFXFactory.getInstance(), (int) Math.ceil(new Text().getLayoutBounds().getHeight()));

    public JavaFXBarChartView() {
        canvas.addLayer(drawing);
        getNativeComponent().setPrefSize(300, 200);
        // Shows the unregistered notice from the start, until a licence model is set.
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
    public void setModel(BarChartModel model) {
        // Only a DefaultBarChartModel works here; any other BarChartModel fails the cast.
        drawing.setModel((DefaultBarChartModel<Color, Row, Column>) model);
    }

    @Override
    public DefaultBarChartModel<Color, Row, Column> getModel() {
        return drawing.getModel();
    }

    /**
     * The index of the category whose bar holds the point, or -1.
     */
    public int getCategoryIndexAt(double x, double y) {
        return drawing.getCategoryIndexAt(x, y, canvas.getWidth(), canvas.getHeight());
    }
}
