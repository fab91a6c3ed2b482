/*
 * Links mouse presses on a Swing bar chart view to its model. setView moves one mouse listener
 * from the old view's canvas to the new one. On each press, the listener passes the index of the
 * bar under the point, or -1, to the model's selectCategory.
 */
package com.daltevex.high_d.barchart.swing;

import com.daltevex.high_d.barchart.AbstractBarChartController;
import com.daltevex.high_d.barchart.BarChartView;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Pressing a bar selects the rows of its category that are not filtered; pressing beside the bars
 * clears the selection.
 */
public class SwingBarChartController<Row, Column> extends AbstractBarChartController<JComponent, Color, Row, Column> {
    private SwingBarChartView<Row, Column> view;

    private final MouseAdapter mouseAdapter = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
            if (view.getModel() != null) {
                view.getModel().selectCategory(view.getCategoryIndexAt(e.getX(), e.getY()));
            }
        }
    };

    @Override
    public void setView(BarChartView<JComponent, Color, Row, Column> view) {
        if (this.view != null) {
            this.view.getCanvas().removeMouseListener(mouseAdapter);
        }
        // Only a SwingBarChartView is accepted. The listener goes on its drawing canvas rather
        // than on the licence pane, so press coordinates match the drawing's.
        this.view = (SwingBarChartView<Row, Column>) view;
        if (this.view != null) {
            this.view.getCanvas().addMouseListener(mouseAdapter);
        }
    }
}
