package com.daltevex.high_d.som.javafx;

import com.daltevex.high_d.som.AbstractSOMController;
import com.daltevex.high_d.som.DefaultSOMModel;
import com.daltevex.high_d.som.SOMView;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;

/**
 * "Train" trains the map {@link #STEPS} steps more; pressing a cell selects the rows its node
 * matches best, pressing outside the cells clears the selection.
 */
public class JavaFXSOMController<Row, Column> extends AbstractSOMController<Node, Color, Row, Column> {
    /**
     * Training steps per press of "Train", and when the map is created.
     */
    public static final int STEPS = 5000;

    private JavaFXSOMView<Row, Column> view;

    private final EventHandler<MouseEvent> pressHandler = e -> {
        final DefaultSOMModel<Color, Row, Column> model = view.getModel();
        if (model != null) {
            final int node = view.getNodeAt(e.getX(), e.getY());
            if (node >= 0) {
                model.getVisual().getSelection().setSelectedIterable(model.getNodeRows().get(node));
            } else {
                model.getVisual().getSelection().clearSelection();
            }
        }
    };

    @Override
    public void setView(SOMView<Node, Color, Row, Column> view) {
        if (this.view != null) {
            this.view.getCanvasPane().removeEventHandler(MouseEvent.MOUSE_PRESSED, pressHandler);
            this.view.getTrainButton().setOnAction(null);
        }
        this.view = (JavaFXSOMView<Row, Column>) view;
        if (this.view != null) {
            this.view.getCanvasPane().addEventHandler(MouseEvent.MOUSE_PRESSED, pressHandler);
            this.view.getTrainButton().setOnAction(e -> {
                if (this.view.getModel() != null) {
                    this.view.getModel().train(STEPS);
                }
            });
        }
    }
}
