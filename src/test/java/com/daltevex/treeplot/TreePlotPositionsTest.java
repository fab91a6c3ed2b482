package com.daltevex.treeplot;

import com.daltevex.treeplot.swing.SwingTreePlot;
import org.junit.jupiter.api.Test;

import java.awt.Rectangle;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A tree plot of a table model places each row's bubble at its x and y values, the first two
 * numeric columns, and finds the row under a bubble's centre.
 */
class TreePlotPositionsTest {

    @Test
    void bubblesSitAtTheirValues() throws Exception {
        DefaultTableModel table = new DefaultTableModel(new Object[][]{{"a", 1.0, 10.0}, {"b", 2.0, 30.0}, {"c", 4.0, 20.0}},
                new Object[]{"Name", "X", "Y"}) {
            @Override
            public Class<?> getColumnClass(int column) {
                return column == 0 ? String.class : Double.class;
            }
        };
        SwingTreePlot plot = new SwingTreePlot(table);
        TreePlotView view = plot.getView();
        SwingUtilities.invokeAndWait(() -> ((javax.swing.JComponent) view.getNativeComponent()).setSize(400, 300));
        SwingUtilities.invokeAndWait(() -> { });
        TreePlotModel model = plot.getModel();
        model.getTreeMapModel().waitUntilReady();

        assertEquals("X", ((com.daltevex.treemap.TreeMapField) model.getXVariable().getSelected()).getName());
        int previousX = Integer.MIN_VALUE;
        for (Object leaf : model.getChildren(model.getRoot())) {
            Rectangle bubble = view.getScreenBounds(leaf);
            double x = ((Number) model.getValueAt(leaf, ((com.daltevex.treemap.TreeMapField) model.getXVariable().getSelected()).getIndex())).doubleValue();
            double y = ((Number) model.getValueAt(leaf, ((com.daltevex.treemap.TreeMapField) model.getYVariable().getSelected()).getIndex())).doubleValue();
            assertEquals(view.getXCoordinateAxis().worldToScreen(x), bubble.getCenterX(), 1.5);
            assertEquals(view.getYCoordinateAxis().worldToScreen(y), bubble.getCenterY(), 1.5);
            assertTrue(bubble.getCenterX() > previousX);
            previousX = (int) bubble.getCenterX();
            assertSame(leaf, view.getNode(new java.awt.Point((int) bubble.getCenterX(), (int) bubble.getCenterY())));
        }
        Rectangle high = view.getScreenBounds(model.getTreeMapModel().getNode(1));
        Rectangle low = view.getScreenBounds(model.getTreeMapModel().getNode(0));
        assertTrue(high.getCenterY() < low.getCenterY(), "a larger y is higher up");
    }
}
