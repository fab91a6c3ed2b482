/*
 * Sets up a multidimensional-scaling scatter plot for JavaFX. The constructor installs the given
 * model, builds a JavaFX scatter plot view on a new canvas, and attaches a JavaFX scatter plot
 * controller to that view. createModel can build a model from a data frame using the JavaFX
 * graphics, colour-map, matrix and executor factories. The node this component exposes is the
 * view's own node, with no wrapper.
 */
package com.daltevex.high_d.mds.javafx;

import com.daltevex.colormap.javafx.JavaFXColorMapFactory;
import com.daltevex.crossplatform.javafx.AbstractJavaFXComponent;
import com.daltevex.crossplatform.javafx.JavaFXExecutor;
import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.high_d.mds.AbstractMDS;
import com.daltevex.high_d.mds.MDSScatterPlotModel;
import com.daltevex.high_d.mds.tsne.JavaMatrixOperationsFactory;
import com.daltevex.high_d.scatterplot.ScatterPlotController;
import com.daltevex.high_d.scatterplot.ScatterPlotView;
import com.daltevex.high_d.scatterplot.javafx.JavaFXScatterPlotController;
import com.daltevex.high_d.scatterplot.javafx.JavaFXScatterPlotView;
import com.daltevex.molap.dataframe.DataFrame;

import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

public class JavaFXMDS<Row, Column> extends AbstractMDS<Node, Color, Font, Row, Column> {

    public JavaFXMDS(MDSScatterPlotModel<Color, Row, Column> mdsModel) {
        // The model is set before the view is built; setView hands it and the licence to the view.
        // The controller binds itself to the view, as in the JavaFX scatter plot.
        setModel(mdsModel);
        setView(createView());
        // The controller is created only after setView has run, so it is built on the view that is
        // already installed.
        controller = createController(getView());
    }

    @Override
    protected MDSScatterPlotModel<Color, Row, Column> createModel(DataFrame dataFrame) {
        // Each model built here pairs the data frame with JavaFX drawing and colour-map factories,
        // Java matrix operations and a JavaFX executor.
        return new MDSScatterPlotModel<>(dataFrame, JavaFXFactory.getInstance(), JavaFXColorMapFactory.getInstance(), JavaMatrixOperationsFactory.getInstance(), new JavaFXExecutor());
    }

    protected ScatterPlotView<Node, Color, Font, Row, Column> createView() {
        final JavaFXScatterPlotView<Row, Column> view = new JavaFXScatterPlotView<>(JavaFXFactory.getInstance().createCanvas(), JavaFXFactory.getInstance());
        // The regression line and the grid are switched off for the MDS plot; all other view
        // settings keep their defaults.
        view.getRegression().setValue(false);
        view.getShowGrid().setValue(false);
        return view;
    }

    protected ScatterPlotController createController(ScatterPlotView view) {
        return new JavaFXScatterPlotController(view);
    }

    @Override
    public void setStyleClass(String... styleClasses) {
        AbstractJavaFXComponent.setStyleClass(this, styleClasses);
    }

    @Override
    public Node getNativeComponent() {
        // The view's own node is returned directly, so whatever holds this component shows the
        // scatter plot itself.
        return getView().getNativeComponent();
    }
}
