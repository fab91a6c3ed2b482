/*
 * Links mouse presses on a JavaFX bar chart view to its model. setView moves one press handler
 * from the old view's pane to the new one. On each press, the handler asks the current view which
 * bar lies under the point and passes that index, -1 included, to the model's selectCategory.
 */
package com.daltevex.high_d.barchart.javafx;

import com.daltevex.high_d.barchart.AbstractBarChartController;
import com.daltevex.high_d.barchart.BarChartView;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;

/**
 * Pressing a bar selects the rows of its category that are not filtered; pressing beside the bars
 * clears the selection.
 */
public class JavaFXBarChartController<Row, Column> extends AbstractBarChartController<Node, Color, Row, Column> {
    private JavaFXBarChartView<Row, Column> view;

    /**
     * The handler reads the view field when the press happens, so it always serves the view that
     * is set at that moment. The coordinates are in the pane's own space, which is the space the
     * bars are drawn in.
     */
    private final EventHandler<MouseEvent> pressHandler = e -> {
        if (view.getModel() != null) {
            view.getModel().selectCategory(view.getCategoryIndexAt(e.getX(), e.getY()));
        }
    };

    @Override
    public void setView(BarChartView<Node, Color, Row, Column> view) {
        if (this.view != null) {
            this.view.getNativeComponent().removeEventHandler(MouseEvent.MOUSE_PRESSED, pressHandler);
        }
        // Any view other than a JavaFXBarChartView fails this cast. Null is accepted and leaves
        // the handler detached.
        this.view = (JavaFXBarChartView<Row, Column>) view;
        if (this.view != null) {
            this.view.getNativeComponent().addEventHandler(MouseEvent.MOUSE_PRESSED, pressHandler);
        }
    }
}
