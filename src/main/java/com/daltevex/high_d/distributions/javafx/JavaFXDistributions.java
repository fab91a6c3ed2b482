/*
 * Wraps the distributions view in one BorderPane, so callers keep the same JavaFX node even when
 * the view is replaced. The no-argument constructor creates the view, gives it the license model,
 * creates a controller for it and installs it. The other constructors run that first, then set a
 * model or load a data frame. Each setView call puts the new view's node in the pane center.
 */
package com.daltevex.high_d.distributions.javafx;

import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormap.javafx.JavaFXColorMapFactory;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.high_d.distributions.AbstractDistributions;
import com.daltevex.high_d.distributions.DefaultDistributionsModel;
import com.daltevex.high_d.distributions.DistributionsController;
import com.daltevex.high_d.distributions.DistributionsModel;
import com.daltevex.high_d.distributions.DistributionsView;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.subset.SubsetDataFrame;

import javafx.scene.Node;
import javafx.scene.layout.BorderPane;
import javafx.scene.paint.Color;

public class JavaFXDistributions<Row, Column, Value, Bin> extends AbstractDistributions<Node, Color, Row, Column, Value, Bin> {

    /**
     * Field initializers run before the constructor body, so the pane already exists when the
     * constructor calls setView.
     */
    private final BorderPane nativeComponent = new BorderPane();

    public JavaFXDistributions() {
        // view and licenseModel are inherited fields; the license model must be passed on before
        // the view is installed.
        view = createView();
        view.setLicenseModel(licenseModel);

        controller = createController(view);
        setView(view);
    }

    public JavaFXDistributions(DistributionsModel<Color, Row, Column, Value, Bin> model) {
        this();
        setModel(model);
    }

    public JavaFXDistributions(DataFrame dataFrame) {
        this();
        load(dataFrame);
    }

    @Override
    public void setView(DistributionsView<Node, Color, Row, Column, Value, Bin> view) {
        super.setView(view);
        // setCenter replaces whatever node the previous view left in the center.
        nativeComponent.setCenter(getView().getNativeComponent());
    }

    public DistributionsModel createModel(DataFrame dataFrame) {
        // The subset frame wraps the same data frame the model is built from.
        return (DistributionsModel) new DefaultDistributionsModel((CPFactory) JavaFXFactory.getInstance(), (ColorMapFactory) JavaFXColorMapFactory.getInstance(), dataFrame, new SubsetDataFrame(dataFrame));
    }

    protected DistributionsView createView() {
        return new JavaFXDistributionsView<>((CPColorFactory) JavaFXFactory.getInstance());
    }

    protected DistributionsController createController(DistributionsView view) {
        return new JavaFXDistributionsController<>(view);
    }

    @Override
    public Node getNativeComponent() {
        return nativeComponent;
    }
}
