package com.daltevex.high_d.heatmap.javafx;

import com.daltevex.high_d.heatmap.AbstractHeatMapController;
import com.daltevex.high_d.heatmap.DefaultHeatMapModel;
import com.daltevex.high_d.heatmap.HeatMapView;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;

/**
 * The row under the pointer is probed; pressing selects the row under it (or clears the selection
 * outside the rows) and dragging selects the rows from there to the pointer. Filtered rows are
 * neither probed nor selected.
 */
public class JavaFXHeatMapController<Row, Column> extends AbstractHeatMapController<Node, Color, Row, Column> {
    private JavaFXHeatMapView<Row, Column> view;
    private int anchor = -1;

    private final EventHandler<MouseEvent> mouseHandler = e -> {
        final DefaultHeatMapModel<Color, Row, Column> model = view.getModel();
        if (model == null) {
            return;
        }
        final int index = view.getRowIndexAt(e.getY());
        if (e.getEventType() == MouseEvent.MOUSE_MOVED) {
            model.probe(index);
        } else if (e.getEventType() == MouseEvent.MOUSE_EXITED) {
            model.probe(-1);
        } else if (e.getEventType() == MouseEvent.MOUSE_PRESSED) {
            anchor = index;
            model.select(anchor, index);
        } else if (e.getEventType() == MouseEvent.MOUSE_DRAGGED && anchor >= 0 && index >= 0) {
            model.select(anchor, index);
        }
    };

    @Override
    public void setView(HeatMapView<Node, Color, Row, Column> view) {
        if (this.view != null) {
            this.view.getNativeComponent().removeEventHandler(MouseEvent.ANY, mouseHandler);
        }
        this.view = (JavaFXHeatMapView<Row, Column>) view;
        if (this.view != null) {
            this.view.getNativeComponent().addEventHandler(MouseEvent.ANY, mouseHandler);
        }
    }
}
