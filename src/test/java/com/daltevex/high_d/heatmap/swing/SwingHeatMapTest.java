/*
 * Builds a heat map model over a three-row frame and checks its normalized cell values and row
 * selection by dragging on the Swing canvas. Only the numeric columns become axes. A cell's value
 * is the row's distance from the column minimum divided by the column range. Mouse events sent to
 * the canvas select the rows between the press and the drag point, skipping filtered rows.
 */
package com.daltevex.high_d.heatmap.swing;

import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.heatmap.DefaultHeatMapModel;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

import static org.junit.jupiter.api.Assertions.*;

class SwingHeatMapTest {

    /**
     * Every event is a left-button event at x 10 with one click, so only y decides which row is
     * hit.
     */
    private static void mouse(JComponent target, int id, int y) {
        target.dispatchEvent(new MouseEvent(target, id, 0, InputEvent.BUTTON1_DOWN_MASK, 10, y, 1, false, MouseEvent.BUTTON1));
    }

    /**
     * Each cell holds its row's value as a share of its column's range; dragging over the rows
     * selects those between, leaving out a filtered one.
     */
    @Test
    void cellsHoldNormalizedValuesAndDraggingSelectsRows() {
        final DefaultHeatMapModel<Color, Integer, String> model = new DefaultHeatMapModel<>(SwingFactory.getInstance(), SwingColorMapFactory.getInstance(),
                new DefaultDataFrame<Integer, String, Object>(new String[]{"Name", "x", "y"}, new Class<?>[]{String.class, Double.class, Double.class},
                        new Object[]{"a", "b", "c"}, new Object[]{0.0, 5.0, 10.0}, new Object[]{2.0, 4.0, 3.0}));
        final SwingHeatMap<Integer, String> heatMap = new SwingHeatMap<>(model);

        final List<AxisModel<Integer, String>> axes = model.getAxisModels();
        assertEquals(List.of("x", "y"), List.of(axes.get(0).getName(), axes.get(1).getName()));
        assertEquals(0.0, model.getValue(0, axes.get(0)));
        // Row 1 of x: (5 − 0) / (10 − 0) = 0.5.
        assertEquals(0.5, model.getValue(1, axes.get(0)));
        assertEquals(1.0, model.getValue(2, axes.get(0)));
        // Column y spans 2 to 4, so row 1 (value 4) gives 1.0 and row 2 (value 3) gives (3 − 2) /
        // 2 = 0.5.
        assertEquals(1.0, model.getValue(1, axes.get(1)));
        assertEquals(0.5, model.getValue(2, axes.get(1)));

        // Rows about 1000 pixels high: y 2999 is in row 2, 1500 in row 1, 600 in row 0, 10 in the header
        heatMap.getNativeComponent().setSize(300, 3000);
        heatMap.getNativeComponent().doLayout();
        final JComponent canvas = ((SwingHeatMapView<Integer, String>) heatMap.getView()).getCanvas();
        mouse(canvas, MouseEvent.MOUSE_PRESSED, 2999);
        mouse(canvas, MouseEvent.MOUSE_DRAGGED, 1500);
        assertEquals(Set.of(1, 2), model.getVisual().getSelection().getSelectedSet());

        // With row 1 filtered, dragging from row 2 up to row 0 selects only the unfiltered rows 0
        // and 2.
        model.getVisual().getFilter().setFiltered(1, true, this);
        mouse(canvas, MouseEvent.MOUSE_DRAGGED, 600);
        assertEquals(Set.of(0, 2), model.getVisual().getSelection().getSelectedSet());

        // A press in the header clears the selection altogether.
        mouse(canvas, MouseEvent.MOUSE_PRESSED, 10);
        assertEquals(0, model.getVisual().getSelection().getSelectedCount());
    }
}
