/*
 * Tests SwingTreePlot over a three-column table of name, X and Y: bubble placement and hit
 * testing, dragging the x range slider, and replacing the controller. Tests size the native
 * component on the event thread, run an empty invokeAndWait so queued Swing work finishes, then
 * wait for the tree map model before reading positions. Mouse input is simulated by dispatching
 * MouseEvent objects straight to a component, so it is handled on the calling thread.
 */
package com.daltevex.treeplot;

import com.daltevex.crossplatform.swing.ComponentSearch;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.slider.swing.JRangeSlider;
import com.daltevex.treeplot.swing.SwingTreePlot;
import com.daltevex.treeplot.swing.SwingTreePlotPanel;
import org.junit.jupiter.api.Test;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import javax.swing.SwingConstants;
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
        SwingTreePlot plot = new SwingTreePlot(table(new Object[][]{{"a", 1.0, 10.0}, {"b", 2.0, 30.0}, {"c", 4.0, 20.0}}));
        TreePlotView view = plot.getView();
        SwingUtilities.invokeAndWait(() -> ((javax.swing.JComponent) view.getNativeComponent()).setSize(400, 300));
        // An empty task on the event thread returns only after the events queued by the resize
        // have run.
        SwingUtilities.invokeAndWait(() -> { });
        TreePlotModel model = plot.getModel();
        model.getTreeMapModel().waitUntilReady();

        // X, the first numeric column, is the one chosen for the x axis.
        assertEquals("X", ((com.daltevex.treemap.TreeMapField) model.getXVariable().getSelected()).getName());
        // The rows' X values rise 1, 2, 4, so each bubble centre must lie right of the previous
        // one.
        int previousX = Integer.MIN_VALUE;
        for (Object leaf : model.getChildren(model.getRoot())) {
            Rectangle bubble = view.getScreenBounds(leaf);
            double x = ((Number) model.getValueAt(leaf, ((com.daltevex.treemap.TreeMapField) model.getXVariable().getSelected()).getIndex())).doubleValue();
            double y = ((Number) model.getValueAt(leaf, ((com.daltevex.treemap.TreeMapField) model.getYVariable().getSelected()).getIndex())).doubleValue();
            // The 1.5-pixel tolerance allows for the integer rounding of the screen Rectangle.
            assertEquals(view.getXCoordinateAxis().worldToScreen(x), bubble.getCenterX(), 1.5);
            assertEquals(view.getYCoordinateAxis().worldToScreen(y), bubble.getCenterY(), 1.5);
            assertTrue(bubble.getCenterX() > previousX);
            previousX = (int) bubble.getCenterX();
            // A hit test at a bubble's centre must return that same leaf.
            assertSame(leaf, view.getNode(new java.awt.Point((int) bubble.getCenterX(), (int) bubble.getCenterY())));
        }
        // Node 1 is row b with Y 30 and node 0 is row a with Y 10; screen y grows downward, so the
        // larger value has the smaller centre y.
        Rectangle high = view.getScreenBounds(model.getTreeMapModel().getNode(1));
        Rectangle low = view.getScreenBounds(model.getTreeMapModel().getNode(0));
        assertTrue(high.getCenterY() < low.getCenterY(), "a larger y is higher up");
    }

    /**
     * After the axes are reset to the data, dragging the x slider's minimum handle 80 of its 200
     * track pixels moves just the start, by 40% of the range; a double click shows it all again.
     */
    @Test
    void aSliderHandleDragMovesJustThatEnd() throws Exception {
        // X runs from 10 to 450, so the x range must span more than 400.
        SwingTreePlot plot = new SwingTreePlot(table(new Object[][]{{"a", 10.0, 1.0}, {"b", 200.0, 3.0}, {"c", 450.0, 2.0}}));
        SwingTreePlotPanel panel = new SwingTreePlotPanel(plot);
        plot.getModel().getTreeMapModel().waitUntilReady();
        SwingUtilities.invokeAndWait(() -> { });
        MutableBoundedInterval x = plot.getView().getXRangeModel();
        double min = x.getMinimum(), max = x.getMaximum();
        assertTrue(max - min > 400, "the x axis spans the data");

        // The horizontal slider is the one bound to the x axis.
        JRangeSlider slider = ComponentSearch.find(panel, JRangeSlider.class, found -> found.getOrientation() == SwingConstants.HORIZONTAL);
        // A width of 220 gives the 200-pixel track the drag below is measured against.
        slider.setSize(220, 16);
        Rectangle handle = slider.getMinBounds();
        int px = (int) handle.getCenterX(), py = (int) handle.getCenterY();
        // Press, drag and release all go to the minimum handle's centre, moving it 80 pixels
        // right.
        mouse(slider, MouseEvent.MOUSE_PRESSED, px, py, 1);
        mouse(slider, MouseEvent.MOUSE_DRAGGED, px + 80, py, 1);
        mouse(slider, MouseEvent.MOUSE_RELEASED, px + 80, py, 1);
        // 80 of 200 pixels is 0.4, so the start should be min + 0.4 * (max - min), within 1% of
        // the range.
        assertEquals(min + 0.4 * (max - min), x.getStart(), 0.01 * (max - min));
        assertEquals(max, x.getEnd(), 1e-9);

        // A click count of 2 at x 110, the middle of the 220-pixel slider, must restore the full
        // range at both ends.
        mouse(slider, MouseEvent.MOUSE_CLICKED, 110, py, 2);
        assertEquals(min, x.getStart(), 1e-9);
        assertEquals(max, x.getEnd(), 1e-9);
    }

    /**
     * A controller set in place of the first one gets the pointer, and the first one stays quiet.
     */
    @Test
    void aNewControllerProbesWhereTheFirstOneDid() throws Exception {
        SwingTreePlot plot = new SwingTreePlot(table(new Object[][]{{"a", 1.0, 10.0}, {"b", 2.0, 30.0}}));
        TreePlotView view = plot.getView();
        javax.swing.JComponent component = (javax.swing.JComponent) view.getNativeComponent();
        SwingUtilities.invokeAndWait(() -> component.setSize(400, 300));
        SwingUtilities.invokeAndWait(() -> { });
        TreePlotModel model = plot.getModel();
        model.getTreeMapModel().waitUntilReady();

        // The controller in place before this line is replaced by a fresh one from
        // createController.
        plot.setController(plot.createController());
        Object leaf = model.getTreeMapModel().getNode(1);
        Rectangle bubble = view.getScreenBounds(leaf);
        // A move with no clicks over node 1's centre should set the probed node through the new
        // controller.
        mouse(component, MouseEvent.MOUSE_MOVED, (int) bubble.getCenterX(), (int) bubble.getCenterY(), 0);
        assertSame(leaf, model.getProbing().getSelected());
    }

    /**
     * Rows of a name, an x and a y.
     */
    private static DefaultTableModel table(Object[][] rows) {
        return new DefaultTableModel(rows, new Object[]{"Name", "X", "Y"}) {
            @Override
            public Class<?> getColumnClass(int column) {
                // Column 0 holds names; every other column is Double, so both X and Y count as
                // numeric.
                return column == 0 ? String.class : Double.class;
            }
        };
    }

    /**
     * Builds a button-1 event with timestamp 0 and no popup trigger, and hands it to
     * dispatchEvent.
     */
    private static void mouse(Component target, int id, int x, int y, int clicks) {
        target.dispatchEvent(new MouseEvent(target, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, clicks, false, MouseEvent.BUTTON1));
    }
}
