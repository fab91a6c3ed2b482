/*
 * A JavaFX self-organizing map built on AbstractSOM. The constructor hands the model to the
 * superclass, installs a JavaFX view and controller, and trains the model when it is a
 * DefaultSOMModel. createModel builds a default model from a data frame; its axis group is wired
 * to the probing, selection and filter of the visual that also colors the rows.
 */
package com.daltevex.high_d.som.javafx;

import com.daltevex.colormap.javafx.JavaFXColorMapFactory;
import com.daltevex.colormapping.implementation.SimpleColorMapping;
import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel;
import com.daltevex.high_d.som.AbstractSOM;
import com.daltevex.high_d.som.DefaultSOMModel;
import com.daltevex.high_d.som.SOMController;
import com.daltevex.high_d.som.SOMModel;
import com.daltevex.high_d.som.SOMView;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.visual.SimpleVisual;
import com.daltevex.visual.SimpleVisualObjects;

import javafx.scene.Node;
import javafx.scene.paint.Color;

/**
 * JavaFX self-organizing map: a {@link JavaFXSOMView} driven by a {@link JavaFXSOMController}; a
 * {@link DefaultSOMModel} is trained as the map is created.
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
        setView(createView());
        setController(createController(view));
        // Other model types are used as given, untrained; a DefaultSOMModel is trained for
        // JavaFXSOMController.STEPS steps before the constructor returns.
        if (model instanceof DefaultSOMModel) {
            ((DefaultSOMModel<Color, Row, Column>) model).train(JavaFXSOMController.STEPS);
        }
    }

    @Override
    protected SOMModel<Color, Row, Column> createModel(DataFrame dataFrame) {
        // One visual serves both the model and its axis group, so they see the same probing,
        // selection and filter objects.
        final SimpleVisual<Color, Row, Column> visual = new SimpleVisual<Color, Row, Column>(new SimpleVisualObjects<Row>(dataFrame), new SimpleColorMapping<Color, Row, Column>(JavaFXColorMapFactory.getInstance(), dataFrame));
        return new DefaultSOMModel<Color, Row, Column>(dataFrame, visual, new DefaultAxisGroupModel<Row, Column>(JavaFXFactory.getInstance(), "Root", dataFrame, null, visual.getProbing(), visual.getSelection(), visual.getFilter()), 10, 10);
    }

    @Override
    protected SOMView<Node, Color, Row, Column> createView() {
        return new JavaFXSOMView<Row, Column>();
    }

    @Override
    protected SOMController createController(SOMView view) {
        // The view argument is ignored; the controller is created without it.
        return new JavaFXSOMController<Row, Column>();
    }

    @Override
    public Node getNativeComponent() {
        // The cast holds only while createView returns a JavaFXSOMView; an override returning
        // another view type fails here with a ClassCastException.
        return ((JavaFXSOMView<Row, Column>) view).getNativeComponent();
    }
}
