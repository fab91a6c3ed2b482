/*
 * Builds one factory over a four-row frame and has it create a scatter plot, filters, parallel
 * coordinates, a details table and a bar chart on the Swing event thread. Only the plot is shown,
 * in a frame of fixed size. Once the plot has laid out, synthetic mouse events on its canvas
 * select and then probe rows, and the other components are checked for the same selection, filter
 * and probed row.
 */
package com.daltevex.high_d.swing;

import com.daltevex.high_d.barchart.DefaultBarChartModel;
import com.daltevex.high_d.filters.Filters;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinates;
import com.daltevex.high_d.scatterplot.ScatterPlot;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import com.daltevex.molap.subset.SingleBinningDimension;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.*;

class SwingHighDFactoryTest {

    /**
     * Dispatches a left-button mouse event with a click count of 1 straight to the component, at
     * the given position in its coordinates.
     */
    private static void mouse(JComponent target, int id, int x, int y) {
        target.dispatchEvent(new MouseEvent(target, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /**
     * The README example's components: a row pressed in the scatter plot shows selected in the
     * filters, a filter set there leaves the row out of the parallel coordinates, and the row under
     * the pointer shows in the details.
     */
    @Test
    void componentsOfOneFactoryShareItsSelectionFilterAndProbing() throws Exception {
        // x and y span 0 to 10: on 216 x 116 pixels row 1 is at (108, 58), row 2 at (208, 8)
        final SwingHighDFactory<Integer, String, Object> factory = new SwingHighDFactory<>(new DefaultDataFrame<Integer, String, Object>(
                new String[]{"Region", "x", "y"}, new Class<?>[]{String.class, Double.class, Double.class},
                new Object[]{"North", "South", "North", "East"}, new Object[]{0.0, 5.0, 10.0, 0.0}, new Object[]{0.0, 5.0, 10.0, 10.0}));
        // The event-thread lambdas hand their objects back through this array: 0 plot, 1 filters,
        // 2 parallel coordinates, 3 details, 4 frame, 5 bar chart model.
        final Object[] made = new Object[6];
        // The Swing components are built and shown on the event thread; invokeAndWait blocks until
        // that is done.
        SwingUtilities.invokeAndWait(() -> {
            made[0] = factory.createScatterPlot();
            made[1] = factory.createFilters();
            made[2] = factory.createParallelCoordinates();
            made[3] = factory.createDetails().getNativeComponent();
            // Only the bar chart's model is kept, for its selected counts.
            made[5] = factory.createBarChart().getModel();
            final JFrame frame = new JFrame();
            // Undecorated, so no title bar or border takes from the 216 x 116 pixels that the row
            // positions depend on.
            frame.setUndecorated(true);
            frame.add(((ScatterPlot<JComponent, Color, Font, Integer, String>) made[0]).getNativeComponent());
            frame.setSize(216, 116);
            frame.setVisible(true);
            made[4] = frame;
        });
        final ScatterPlot<JComponent, Color, Font, Integer, String> plot = (ScatterPlot<JComponent, Color, Font, Integer, String>) made[0];
        final SingleBinningDimension<Integer, Object> region = ((Filters<JComponent, Color, Integer, String, Object>) made[1]).getFilterComponent("Region").getDimension();
        final ParallelCoordinates<JComponent, Color, Integer, String> pc = (ParallelCoordinates<JComponent, Color, Integer, String>) made[2];
        // The details component is a scroll pane whose view is the table read at the end.
        final JTable details = (JTable) ((JScrollPane) made[3]).getViewport().getView();
        // The plot takes its screen size once it shows
        for (int i = 0; i < 50 && !Integer.valueOf(1).equals(plot.getView().getClosestRow(108, 58)); i++) {
            // Waits 100 ms between checks, at most 50 times, about five seconds in all.
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(() -> {
            // The canvas under the notice layer takes the mouse
            final JComponent canvas = (JComponent) SwingUtilities.getDeepestComponentAt(plot.getView().getNativeComponent(), 108, 58);
            // Pressing and releasing on row 1, a South row, selects it.
            mouse(canvas, MouseEvent.MOUSE_PRESSED, 108, 58);
            mouse(canvas, MouseEvent.MOUSE_RELEASED, 108, 58);
            // The filters' Region dimension counts selected rows per category: one South, no
            // North.
            assertEquals(1, region.getSelectionDensity("South"));
            assertEquals(0, region.getSelectionDensity("North"));
            // the bar chart's categories: East, North, South
            assertEquals(1, ((DefaultBarChartModel<Color, Integer, String>) made[5]).getSelectedCount(2));

            // Keeping only North filters out row 1, which is South, while row 2, which is North,
            // stays.
            region.filterExact("North");
            assertTrue(pc.getModel().getFilter().isFiltered(1));
            assertFalse(pc.getModel().getFilter().isFiltered(2));

            // Moving over row 2 at (208, 8) probes it for the details.
            mouse(canvas, MouseEvent.MOUSE_MOVED, 208, 8);
        });
        // Runs as a later event-thread task, after the one that moved the pointer.
        SwingUtilities.invokeAndWait(() -> {
            // The details list one source column per row, with names in column 0 and the probed
            // row's values in column 1, so Region is North and x is 10.0.
            assertEquals("Region", details.getValueAt(0, 0));
            assertEquals("North", details.getValueAt(0, 1));
            assertEquals(10.0, details.getValueAt(1, 1));
            ((JFrame) made[4]).dispose();
        });
    }
}
