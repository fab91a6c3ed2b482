package com.daltevex.high_d.som.javafx;

import com.daltevex.high_d.som.AbstractSOM;
import com.daltevex.high_d.som.SOMController;
import com.daltevex.high_d.som.SOMModel;
import com.daltevex.high_d.som.SOMView;
import com.daltevex.molap.dataframe.DataFrame;

import javafx.scene.Node;
import javafx.scene.paint.Color;

/**
 * JavaFX self-organizing map
 *
 * @param <Row>    Row ID
 * @param <Column> Column ID
 */
public class JavaFXSOM<Row, Column> extends AbstractSOM<Node, Color, Row, Column> {

    /**
     * The model goes straight to the superclass, which builds the map from it.
     */
    public JavaFXSOM(SOMModel<Color, Row, Column> model) {
        super(model);
    }

    @Override
    protected SOMModel<Color, Row, Column> createModel(DataFrame dataFrame) {
        return null;
    }

    @Override
    protected SOMView<Node, Color, Row, Column> createView() {
        return null;
    }

    @Override
    protected SOMController createController(SOMView view) {
        return null;
    }

    @Override
    public Node getNativeComponent() {
        return null;
    }
}
