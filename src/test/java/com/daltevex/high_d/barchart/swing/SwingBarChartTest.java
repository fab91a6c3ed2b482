/*
 * Builds a bar chart over the first non-numeric column, Region, with one filtered row and two
 * selected rows. It checks the total and selected counts per category. It then checks that
 * pressing on a bar's pixels replaces the selection with that bar's unfiltered rows, and that
 * pressing beside the bars clears it.
 */
package com.daltevex.high_d.barchart.swing;

import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.colormapping.implementation.SimpleColorMapping;
import com.daltevex.high_d.barchart.DefaultBarChartModel;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import com.daltevex.visual.SimpleVisual;
import com.daltevex.visual.SimpleVisualObjects;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

import static org.junit.jupiter.api.Assertions.*;

class SwingBarChartTest {

    /**
     * Sends a left-button press straight to the component at pixel (x, y), without going through
     * the event queue.
     */
    private static void press(JComponent target, int x, int y) {
        target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /**
     * The bars count the rows of each category of the first non-numerical column that the filter
     * lets through, and the selected ones among them; pressing a bar selects its rows.
     */
    @Test
    void barsCountRowsPerCategoryAndPressingOneSelectsItsRows() {
        // North holds rows 0, 2 and 4, South row 1 and East row 3.
        final DefaultDataFrame<Integer, String, Object> dataFrame = new DefaultDataFrame<>(new String[]{"x", "Region"}, new Class<?>[]{Double.class, String.class},
                new Object[]{1.0, 2.0, 3.0, 4.0, 5.0}, new Object[]{"North", "South", "North", "East", "North"});
        final SimpleVisual<Color, Integer, String> visual = new SimpleVisual<>(new SimpleVisualObjects<>(dataFrame), new SimpleColorMapping<>(SwingColorMapFactory.getInstance(), dataFrame));
        final DefaultBarChartModel<Color, Integer, String> model = new DefaultBarChartModel<>(dataFrame, visual);
        final SwingBarChart<Integer, String> barChart = new SwingBarChart<>(model);
        // Filtering row 2 takes one North row out of the counts, so North counts 2.
        visual.getFilter().setFiltered(2, true, this);
        // Row 0 is a North row and row 3 the East row, giving selected counts of 1, 1 and 0.
        visual.getSelection().setSelectedElements(0, 3);

        // Categories come in alphabetical order.
        assertEquals(List.of("East", "North", "South"), List.of(model.getCategory(0), model.getCategory(1), model.getCategory(2)));
        assertEquals(List.of(1, 2, 1), List.of(model.getCount(0), model.getCount(1), model.getCount(2)));
        assertEquals(List.of(1, 1, 0), List.of(model.getSelectedCount(0), model.getSelectedCount(1), model.getSelectedCount(2)));

        // Three slots of 100 pixels; the bars reach at least halfway up from the bottom line
        barChart.getNativeComponent().setSize(300, 300);
        // Lays out the chart at the new size so the canvas has the pixels the presses below rely
        // on.
        barChart.getNativeComponent().doLayout();
        final JComponent canvas = ((SwingBarChartView<Integer, String>) barChart.getView()).getCanvas();
        // x = 150 lies in the middle slot, North, and y = 250 lies inside its bar, so rows 0 and 4
        // are selected; row 2 stays out because it is filtered.
        press(canvas, 150, 250);
        assertEquals(Set.of(0, 4), visual.getSelection().getSelectedSet());
        // Near the top the press hits no bar and clears the selection.
        press(canvas, 150, 5);
        assertEquals(0, visual.getSelection().getSelectedCount());
    }
}
