package com.daltevex.treemap.javafx;

import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.treemap.AbstractTreeMap;
import com.daltevex.treemap.AbstractTreeMapController;
import com.daltevex.treemap.TreeMapModel;

import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

/**
 * A treemap on a JavaFX node: the view with the generic controller (tooltips, selection, drill
 * down and up, zoom), as {@code com.daltevex.treemap.swing.SwingTreeMap} in Swing.
 */
public class JavaFXTreeMap<N, Row, Column> extends AbstractTreeMap<Node, N, Row, Column, Color, Font> {

    public JavaFXTreeMap() {
        // licenseModel is static: setLicenseKey must run before construction to reach this view.
        view = new JavaFXTreeMapView<N, Row, Column>();
        view.setLicenseModel(licenseModel);
        controller = new AbstractTreeMapController<Node, N, Row, Column, Color, Font>(view, JavaFXFactory.getInstance()) {
        };
    }

    public JavaFXTreeMap(TreeMapModel<N, Row, Column, Color, Font> model) {
        this();
        setModel(model);
    }

    @Override
    public Node getNativeComponent() {
        return view.getNativeComponent();
    }
}
