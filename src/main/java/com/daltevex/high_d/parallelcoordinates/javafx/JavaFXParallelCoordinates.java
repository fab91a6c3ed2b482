/*
 * Shows parallel coordinates in JavaFX inside a BorderPane that stays the same node for the
 * component's whole life. Every constructor first builds the view, gives it the licence model,
 * builds a controller on it, and installs it. Installing a view puts the view's node in the pane's
 * centre. The model-taking and data-frame-taking constructors then set a model or load the data.
 * main opens a stage with a random table.
 */
package com.daltevex.high_d.parallelcoordinates.javafx;

import com.daltevex.application.ApplicationModel;
import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.colormap.javafx.JavaFXColorMapFactory;
import com.daltevex.crossplatform.javafx.AbstractJavaFXComponent;
import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.helper.TableHelper;
import com.daltevex.high_d.parallelcoordinates.AbstractParallelCoordinates;
import com.daltevex.high_d.parallelcoordinates.DefaultParallelCoordinatesModel;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesController;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesModel;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesView;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;

import javax.swing.table.TableModel;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.layout.BorderPane;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

public class JavaFXParallelCoordinates<R, C> extends AbstractParallelCoordinates<Node, Color, R, C> {

    private final BorderPane nativeComponent = new BorderPane();

    public JavaFXParallelCoordinates() {
        // The order matters here: the view must exist before it gets the licence model and before
        // the controller is built on it.
        view = createView();
        view.setLicenseModel(licenseModel);
        controller = createController(view);
        // setView comes last and also places the view's node in the pane; without it the pane
        // would stay empty.
        setView(view);
    }

    public JavaFXParallelCoordinates(ParallelCoordinatesModel model) {
        // Chaining to this() means the view, controller and pane are ready before the model is
        // set.
        this();
        setModel(model);
    }

    public JavaFXParallelCoordinates(DataFrame dataFrame) {
        this();
        // The data frame is loaded only after this() has built the view and controller.
        load(dataFrame);
    }

    @Override
    public void setStyleClass(String... styleClasses) {
        AbstractJavaFXComponent.setStyleClass(this, styleClasses);
    }

    @Override
    public void setView(ParallelCoordinatesView<Node, Color, R, C> view) {
        super.setView(view);
        // The node is read back through getView, so the pane shows whatever super.setView stored.
        // Replacing the view swaps only the pane's centre, and getNativeComponent keeps returning
        // the same pane.
        nativeComponent.setCenter(getView().getNativeComponent());
    }

    protected ParallelCoordinatesModel<Color, R, C> createModel(DataFrame dataFrame) {
        return new DefaultParallelCoordinatesModel<>(JavaFXColorMapFactory.getInstance(), JavaFXFactory.getInstance(), dataFrame);
    }

    protected ParallelCoordinatesView<Node, Color, R, C> createView() {
        return new JavaFXParallelCoordinatesView<>();
    }

    protected ParallelCoordinatesController createController(ParallelCoordinatesView view) {
        return new JavaFXParallelCoordinatesController<R, C>(view);
    }

    @Override
    public Node getNativeComponent() {
        return nativeComponent;
    }

    /**
     * Shows the parallel coordinates of a random table in a stage; dragging an axis's range
     * filters the rows.
     */
    public static void main(String[] args) {
        // The licence key is set before any component is constructed, because the constructor
        // passes the licence model to the view.
        setLicenseKey("Example User", "XXXXX-XXXXX-XXXXX-XXXXX-XXXXX-XXXXX");

        final TableModel tableModel = TableHelper.createRandomTableModel(3, 1000, 10);

        // JavaFX nodes are created and shown on the JavaFX application thread.
        Platform.startup(new Runnable() {
            public void run() {
                // The table model is wrapped in a DefaultDataFrame, so the data-frame constructor
                // is chosen.
                JavaFXParallelCoordinates parallelCoordinates = new JavaFXParallelCoordinates((DataFrame) new DefaultDataFrame(tableModel));

                ApplicationModel applicationModel = ApplicationModelFactory.HIGHD_API_V1;
                Stage stage = new Stage();
                stage.setTitle(applicationModel.getName() + " " + applicationModel.getVersion() + ", " + "Copyright (c) " + applicationModel.getCopyright() + " " + applicationModel.getEdition());
                // The cast to Parent holds because getNativeComponent returns the BorderPane; the
                // scene starts at 800 by 400.
                stage.setScene(new Scene((Parent) parallelCoordinates.getNativeComponent(), 800, 400));
                stage.show();
            }
        });
    }
}
