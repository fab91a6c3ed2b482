/*
 * Wires a Swing filter panel to a parallel-coordinates plot through a subset frame built on the
 * plot's filter and selection. It then sets an exact filter on one category. The plot's visual
 * state must mark exactly the failing rows, and mouse probing over the shown plot must pick a
 * passing row. The filter is checked synchronously on the event thread before the frame shows.
 * Probing needs a layout, so the test then polls for one from the test thread.
 */
package com.daltevex.high_d.parallelcoordinates.swing;

import com.daltevex.helper.TableHelper;
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel;
import com.daltevex.high_d.filters.swing.SwingFilters;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import com.daltevex.molap.subset.SubsetDataFrame;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.*;

class ParallelCoordinatesWithFiltersTest {

    /**
     * The README example: a filter set in the panel leaves out (greys) the rows failing it in the
     * plot, and probing then finds only rows that pass.
     */
    @Test
    void aFilterOfThePanelGreysTheRowsFailingItAndProbingSkipsThem() throws Exception {
        final DataFrame<Integer, String, Object> data = new DefaultDataFrame<>(TableHelper.createRandomTableModel(2, 300, 4));
        // One-element arrays let the event-thread lambdas hand the plot and the frame back to the
        // test thread.
        final SwingParallelCoordinates<Integer, String>[] pc = new SwingParallelCoordinates[1];
        final JFrame[] frame = new JFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            pc[0] = new SwingParallelCoordinates<>(data);
            final ParallelCoordinatesModel<Color, Integer, String> model = pc[0].getModel();
            // The group given to the filter panel holds the axis model of every column of the
            // frame.
            final DefaultAxisGroupModel<Integer, String> all = new DefaultAxisGroupModel<>("All");
            for (String column : data.columns()) {
                all.add(model.getAxisHierarchy().getAxisModel(column));
            }
            final SubsetDataFrame<Integer, String, Object> subset = new SubsetDataFrame<>(data, model.getFilter(), model.getSelection());
            final SwingFilters<Integer, String, Object> filters = new SwingFilters<>(subset, model.getVisual(), all, null);

            // Filtering takes effect synchronously, since the filtered set is read right after in
            // the same task.
            filters.getFilterComponent("Category 1").getDimension().filterExact("A");
            final Set<Integer> failing = new HashSet<>();
            for (Integer row : data.rows()) {
                if (!"A".equals(data.getValueAt(row, "Category 1"))) {
                    failing.add(row);
                }
            }
            final Set<Integer> greyed = new HashSet<>();
            model.getVisual().getFiltered().forEach(greyed::add);
            // The greyed set must equal the failing rows, not merely contain them.
            assertEquals(failing, greyed);
            frame[0] = new JFrame();
            frame[0].getContentPane().add(pc[0].getNativeComponent());
            frame[0].setSize(600, 400);
            frame[0].setVisible(true);
        });
        // The view lays out once it shows at its size
        for (int i = 0; i < 50 && pc[0].getView().getParallelCoordinatesLayout() == null; i++) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(() -> {
            final JComponent pane = pc[0].getView().getNativeComponent();
            // A move with no buttons or modifiers near the middle of the 600 x 400 frame.
            // Dispatching on the event thread runs the pane's listeners at once, so probing is set
            // by the next line.
            pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_MOVED, 0, 0, 300, 200, 0, false));
            final Integer probed = pc[0].getModel().getProbing().getSelected();
            assertNotNull(probed);
            // A probed row must pass the filter, so its category is A.
            assertEquals("A", data.getValueAt(probed, "Category 1"));
            frame[0].dispose();
        });
    }
}
