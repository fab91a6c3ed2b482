package com.daltevex.high_d.heatmap.swing;

import com.daltevex.high_d.heatmap.AbstractHeatMapController;
import com.daltevex.high_d.heatmap.HeatMapView;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * The row under the pointer is probed; pressing selects the row under it (or clears the selection
 * outside the rows) and dragging selects the rows from there to the pointer. Filtered rows are
 * neither probed nor selected.
 */
public class SwingHeatMapController<Row, Column> extends AbstractHeatMapController<JComponent, Color, Row, Column> {
    private SwingHeatMapView<Row, Column> view;
    private int anchor = -1;

    private final MouseAdapter mouseAdapter = new MouseAdapter() {
        @Override
        public void mouseMoved(MouseEvent e) {
            probe(view.getRowIndexAt(e.getY()));
        }

        @Override
        public void mouseExited(MouseEvent e) {
            probe(-1);
        }

        @Override
        public void mousePressed(MouseEvent e) {
            anchor = view.getRowIndexAt(e.getY());
            select(anchor);
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            final int index = view.getRowIndexAt(e.getY());
            if (anchor >= 0 && index >= 0) {
                select(index);
            }
        }
    };

    private void probe(int index) {
        if (view.getModel() != null) {
            view.getModel().probe(index);
        }
    }

    /**
     * Selects the rows from the anchor to the index, both included.
     */
    private void select(int index) {
        if (view.getModel() != null) {
            view.getModel().select(anchor, index);
        }
    }

    @Override
    public void setView(HeatMapView<JComponent, Color, Row, Column> view) {
        if (this.view != null) {
            this.view.getCanvas().removeMouseListener(mouseAdapter);
            this.view.getCanvas().removeMouseMotionListener(mouseAdapter);
        }
        this.view = (SwingHeatMapView<Row, Column>) view;
        if (this.view != null) {
            this.view.getCanvas().addMouseListener(mouseAdapter);
            this.view.getCanvas().addMouseMotionListener(mouseAdapter);
        }
    }
}
