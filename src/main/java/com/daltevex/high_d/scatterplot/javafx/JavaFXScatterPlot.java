/*
 * Places a scatter plot in a JavaFX scene by hosting its view inside a BorderPane. The no-argument
 * constructor creates a canvas-backed view with the JavaFX factory, hands it the license model and
 * builds a controller over that view. It then installs the view, so the pane centers the view's
 * node. The other constructors run that setup and then set a model, either the one given or one
 * built from a DataFrame by createModel.
 */
package com.daltevex.high_d.scatterplot.javafx;

import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormap.javafx.JavaFXColorMapFactory;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.crossplatform.javafx.AbstractJavaFXComponent;
import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.high_d.scatterplot.AbstractScatterPlot;
import com.daltevex.high_d.scatterplot.DefaultScatterPlotModel;
import com.daltevex.high_d.scatterplot.ScatterPlotController;
import com.daltevex.high_d.scatterplot.ScatterPlotModel;
import com.daltevex.high_d.scatterplot.ScatterPlotView;
import com.daltevex.molap.dataframe.DataFrame;

import javafx.scene.Node;
import javafx.scene.layout.BorderPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

public class JavaFXScatterPlot<R, C> extends AbstractScatterPlot<Node, Color, Font, R, C> {
    /**
     * The pane stays fixed while views change, so getNativeComponent keeps returning the same
     * node.
     */
    private final BorderPane nativeComponent = new BorderPane();

    /**
     * Creates a scatter plot, initializes its view and controller.
     */
    public JavaFXScatterPlot() {
        view = createView();
        view.setLicenseModel(licenseModel);
        // The controller is built over the new view before setView installs it.
        controller = createController(view);
        setView(view);
    }

    public JavaFXScatterPlot(ScatterPlotModel model) {
        this();
        setModel(model);
    }

    public JavaFXScatterPlot(DataFrame dataFrame) {
        this();
        // The model is built only after this() has set up the view and controller; subclasses can
        // override createModel to change how a DataFrame becomes a model.
        setModel(createModel(dataFrame));
    }

    @Override
    public void setView(ScatterPlotView<Node, Color, Font, R, C> view) {
        super.setView(view);
        nativeComponent.setCenter(getView().getNativeComponent());
    }

    protected ScatterPlotModel<Color, R, C> createModel(DataFrame dataFrame) {
        // The model uses the JavaFX component and color map factories; raw casts fit them to the
        // constructor's parameter types.
        return (ScatterPlotModel) new DefaultScatterPlotModel((CPFactory) JavaFXFactory.getInstance(), (ColorMapFactory) JavaFXColorMapFactory.getInstance(), dataFrame);
    }

    protected ScatterPlotView<Node, Color, Font, R, C> createView() {
        return new JavaFXScatterPlotView<>(JavaFXFactory.getInstance().createCanvas(), (CPFactory) JavaFXFactory.getInstance());
    }

    protected ScatterPlotController createController(ScatterPlotView view) {
        return new JavaFXScatterPlotController(view);
    }

    public void setStyleClass(String... styleClasses) {
        // Style classes are applied through the shared JavaFX helper, with this plot as the
        // target.
        AbstractJavaFXComponent.setStyleClass(this, styleClasses);
    }

    @Override
    public Node getNativeComponent() {
        return nativeComponent;
    }
}
