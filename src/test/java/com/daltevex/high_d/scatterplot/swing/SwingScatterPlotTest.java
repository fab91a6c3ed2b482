package com.daltevex.high_d.scatterplot.swing;

import com.daltevex.high_d.scatterplot.ScatterPlotView;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import org.junit.jupiter.api.Test;

import java.util.Collections;

import static org.junit.jupiter.api.Assertions.*;

class SwingScatterPlotTest {

    /**
     * x and y both span 0 to 10; on a 216 x 116 screen with 8 pixel margins, x runs from 8 to 208
     * left to right and y from 108 to 8 bottom to top.
     */
    @Test
    void rowsAreDrawnWhereTheScreenTransformPutsTheirValues() {
        final SwingScatterPlot<Integer, String> plot = new SwingScatterPlot<>(new DefaultDataFrame<Integer, String, Object>(
                new String[]{"x", "y"}, new Class<?>[]{Double.class, Double.class},
                new Object[]{0.0, 5.0, 10.0, 0.0}, new Object[]{0.0, 5.0, 10.0, 10.0}));
        final ScatterPlotView<?, ?, ?, Integer, String> view = plot.getView();
        view.getScreenTransform().setScreenSize(216, 116);

        assertEquals(Collections.singletonList(1), view.getRows(new Rectangle2D.Double(107, 57, 2, 2)));
        assertEquals(Collections.singletonList(3), view.getRows(new Rectangle2D.Double(7, 7, 2, 2)));
        assertEquals(Collections.singletonList(0), view.getRows(new Rectangle2D.Double(7, 107, 2, 2)));
        assertEquals(Collections.singletonList(2), view.getRows(new Rectangle2D.Double(207, 7, 2, 2)));
        assertEquals(Integer.valueOf(2), view.getClosestRow(190, 20));

        // Zooming into the upper right quarter moves the middle row to the lower left corner
        view.zoom(false, 5, 10, 5, 10);
        assertEquals(Collections.singletonList(1), view.getRows(new Rectangle2D.Double(7, 107, 2, 2)));
    }
}
