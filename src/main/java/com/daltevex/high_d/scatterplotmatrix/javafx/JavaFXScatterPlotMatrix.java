/*
 * Hosts a scatter plot matrix in a JavaFX BorderPane. The constructor builds the view through
 * createView, hands it the inherited licence model, builds the controller around that view and
 * then installs the view, whose native node becomes the pane's centre. The second constructor runs
 * the same steps and then applies a model. DataFrame input is turned into a model bound to the
 * shared JavaFX factory.
 */
package com.daltevex.high_d.scatterplotmatrix.javafx;

import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.high_d.scatterplotmatrix.AbstractScatterPlotMatrix;
import com.daltevex.high_d.scatterplotmatrix.DefaultScatterPlotMatrixModel;
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrixController;
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrixModel;
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrixView;
import com.daltevex.molap.dataframe.DataFrame;

import javafx.scene.Node;
import javafx.scene.layout.BorderPane;
import javafx.scene.paint.Color;

/**
 * JavaFX scatter plot matrix.
 *
 * @param <Row>      Row ID
 * @param <Column>   Column ID
 */
public class JavaFXScatterPlotMatrix<Row, Column> extends AbstractScatterPlotMatrix<Node, Color, Row, Column> {
    /**
     * Outer node handed out by getNativeComponent; it stays the same node while setView swaps its
     * centre.
     */
    private final BorderPane nativeComponent;

    public JavaFXScatterPlotMatrix() {
        // Assigned first because the setView override below writes into this pane.
        nativeComponent = new BorderPane();
        view = createView();
        view.setLicenseModel(licenseModel);
        controller = createController(view);

        setView(view);
    }

    public JavaFXScatterPlotMatrix(ScatterPlotMatrixModel<Color, Row, Column> model) {
        this();
        setModel(model);
    }

    @Override
    protected ScatterPlotMatrixModel createScatterPlotMatrixModel(DataFrame dataFrame) {
        return new DefaultScatterPlotMatrixModel(dataFrame, JavaFXFactory.getInstance());
    }

    @Override
    public void setView(ScatterPlotMatrixView<Node, Color, Row, Column> view) {
        super.setView(view);

        nativeComponent.setCenter(getView().getNativeComponent());
    }

    /**
     * Hook called from the constructor, so an override runs before a subclass's own fields are
     * assigned.
     */
    protected ScatterPlotMatrixView createView() {
        return new JavaFXScatterPlotMatrixView();
    }

    protected ScatterPlotMatrixController createController(ScatterPlotMatrixView view) {
        return new JavaFXScatterPlotMatrixController(view);
    }

    @Override
    public Node getNativeComponent() {
        return nativeComponent;
    }
}
