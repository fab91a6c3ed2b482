/*
 * Places the SOM drawing as a layer of a JavaFX canvas with a train button below, and gives the
 * controller in this package the canvas pane and the button. The drawing holds the model, so
 * setModel and getModel go through it. getNodeAt measures against the canvas size, which is the
 * size the drawing is drawn at.
 */
package com.daltevex.high_d.som.javafx;

import com.daltevex.crossplatform.javafx.JavaFXCanvas;
import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.crossplatform.javafx.JavaFXLicenseNotice;
import com.daltevex.high_d.som.AbstractSOMView;
import com.daltevex.high_d.som.DefaultSOMModel;
import com.daltevex.high_d.som.SOMDrawing;
import com.daltevex.high_d.som.SOMModel;
import com.daltevex.license.LicenseModel;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

/**
 * Shows the grid that {@link SOMDrawing} draws on a layer of a JavaFX canvas, under the unregistered
 * notice while no valid licence is set, and a "Train" button below.
 */
public class JavaFXSOMView<Row, Column> extends AbstractSOMView<Node, Color, Row, Column> {
    private final JavaFXCanvas canvas = new JavaFXCanvas();
    private final SOMDrawing<Color, Row, Column> drawing = new SOMDrawing<Color, Row, Column>(JavaFXFactory.getInstance());
    private final Button trainButton = new Button("Train");
    /**
     * Declared after the canvas and the button because field initializers run in order and the
     * pane needs both already built.
     */
    private final BorderPane nativeComponent = new BorderPane(canvas.getNativeComponent(), null, null, trainButton, null);

    public JavaFXSOMView() {
        canvas.addLayer(drawing);
        getCanvasPane().setPrefSize(300, 200);
        // Passing null shows the notice from the start, until a licence model is set.
        setLicenseModel(null);
    }

    public Node getNativeComponent() {
        return nativeComponent;
    }

    Pane getCanvasPane() {
        return (Pane) canvas.getNativeComponent();
    }

    Button getTrainButton() {
        return trainButton;
    }

    @Override
    public void setLicenseModel(LicenseModel licenseModel) {
        JavaFXLicenseNotice.show(getCanvasPane(), licenseModel);
    }

    @Override
    public void setModel(SOMModel model) {
        // The cast throws ClassCastException for a model that is not a DefaultSOMModel.
        drawing.setModel((DefaultSOMModel<Color, Row, Column>) model);
    }

    @Override
    public DefaultSOMModel<Color, Row, Column> getModel() {
        return drawing.getModel();
    }

    /**
     * The node whose cell holds the point, or -1.
     */
    public int getNodeAt(double x, double y) {
        return drawing.getNodeAt(x, y, canvas.getWidth(), canvas.getHeight());
    }
}
