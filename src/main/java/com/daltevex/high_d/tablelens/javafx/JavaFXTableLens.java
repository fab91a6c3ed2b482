/*
 * Puts a table lens view into a BorderPane and wires it to a controller, using the JavaFX factory
 * and colour map factory when a model must be built from a data frame. Every constructor first
 * creates the view, hands it the license model, creates the controller on that view and installs
 * the view; the other constructors then set a given model or load a data frame.
 */
package com.daltevex.high_d.tablelens.javafx;

import com.daltevex.colormap.javafx.JavaFXColorMapFactory;
import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.high_d.tablelens.AbstractTableLens;
import com.daltevex.high_d.tablelens.DefaultTableLensModel;
import com.daltevex.high_d.tablelens.TableLensController;
import com.daltevex.high_d.tablelens.TableLensModel;
import com.daltevex.high_d.tablelens.TableLensView;
import com.daltevex.molap.dataframe.DataFrame;

import javafx.scene.Node;
import javafx.scene.layout.BorderPane;
import javafx.scene.paint.Color;

public class JavaFXTableLens<Row, Column> extends AbstractTableLens<Node, Color, Row, Column> {
    private final BorderPane nativeComponent = new BorderPane();

    public JavaFXTableLens() {
        view = createView();
        view.setLicenseModel(licenseModel);
        controller = createController(view);
        setView(view);
    }

    public JavaFXTableLens(TableLensModel model) {
        this();
        setModel(model);
    }

    public JavaFXTableLens(DataFrame dataFrame) {
        this();
        load(dataFrame);
    }

    @Override
    public void setView(TableLensView<Node, Color, Row, Column> view) {
        super.setView(view);
        // The BorderPane stays the outward node and only its center is swapped, so callers holding
        // getNativeComponent keep a valid node across view changes.
        nativeComponent.setCenter(getView().getNativeComponent());
    }

    @Override
    protected TableLensModel<Color, Row, Column> createModel(DataFrame dataFrame) {
        return new DefaultTableLensModel<>(JavaFXFactory.getInstance(), JavaFXColorMapFactory.getInstance(), dataFrame);
    }

    @Override
    protected TableLensView<Node, Color, Row, Column> createView() {
        return new JavaFXTableLensView<Row, Column>();

    }

    @Override
    protected TableLensController createController(TableLensView view) {
        return new JavaFXTableLensController<Row, Column>(view);
    }

    @Override
    public Node getNativeComponent() {
        return nativeComponent;
    }
}
