/*
 * Places a parallel coordinates matrix in a JavaFX scene by hosting its view inside a BorderPane.
 * The no-argument constructor builds the view, hands it the license model and installs it through
 * setView, which puts the view's node in the pane's center. The model constructor runs that setup
 * first and only then sets the model. getNativeComponent returns the pane, not the view's own
 * node.
 */
package com.daltevex.high_d.parallelcoordinatesmatrix.javafx;

import com.daltevex.high_d.parallelcoordinatesmatrix.AbstractParallelCoordinatesMatrix;
import com.daltevex.high_d.parallelcoordinatesmatrix.ParallelCoordinatesMatrixModel;
import com.daltevex.high_d.parallelcoordinatesmatrix.ParallelCoordinatesMatrixView;
import com.daltevex.molap.dataframe.DataFrame;

import javafx.scene.Node;
import javafx.scene.layout.BorderPane;
import javafx.scene.paint.Color;

public class JavaFXParallelCoordinatesMatrix<R, C> extends AbstractParallelCoordinatesMatrix<Node, Color, R, C> {
    /**
     * One pane for the object's whole life; each setView call replaces only its center, so callers
     * holding this node keep a valid reference.
     */
    private final BorderPane nativeComponent = new BorderPane();

    public JavaFXParallelCoordinatesMatrix() {
        // The view is assigned and licensed before setView so that the installed view already
        // carries the license model.
        view = createView();
        view.setLicenseModel(licenseModel);
        setView(view);
    }

    public <Row, Column> JavaFXParallelCoordinatesMatrix(ParallelCoordinatesMatrixModel<Color, Row, Column> model) {
        this();
        setModel(model);
    }

    @Override
    public void setView(ParallelCoordinatesMatrixView<Node, Color> view) {
        super.setView(view);
        // The view is read back through getView after super.setView, so the pane centers whatever
        // the superclass now holds as the current view.
        nativeComponent.setCenter(getView().getNativeComponent());
    }

    protected ParallelCoordinatesMatrixModel createParallelCoordinatesMatrixModel(DataFrame dataFrame) {
        return null;
    }

    protected ParallelCoordinatesMatrixView createView() {
        return new JavaFXParallelCoordinatesMatrixView<R, C>();
    }

    @Override
    public Node getNativeComponent() {
        return nativeComponent;
    }
}
