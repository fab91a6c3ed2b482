package com.daltevex.cartoplot;

import com.daltevex.cartoplot.swing.SwingCartoPlot;
import com.daltevex.cartoplot.swing.SwingCartoPlotView;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.Shape;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import org.junit.jupiter.api.Test;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.io.WKTReader;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Collections;

import javax.swing.JComponent;

import static org.junit.jupiter.api.Assertions.*;

class SwingCartoPlotTest {

    /**
     * Row 0 is a U over longitudes 0 to 20 and latitudes 0 to 60; row 1 a square in its gap. On a
     * 200 x 100 screen without aspect ratio, longitude 0..20 runs over x 0..200 and Mercator
     * latitude 0..60 over y 100..0.
     */
    private static SwingCartoPlot<Integer, String> plot() throws Exception {
        final WKTReader wkt = new WKTReader();
        final SwingCartoPlot<Integer, String> plot = new SwingCartoPlot<>(new DefaultDataFrame<Integer, String, Object>(
                new String[]{"Name", "Region"}, new Class<?>[]{String.class, Geometry.class},
                new Object[]{"U", "Square"},
                new Object[]{wkt.read("POLYGON ((0 0, 20 0, 20 60, 14 60, 14 10, 6 10, 6 60, 0 60, 0 0))"),
                        wkt.read("POLYGON ((8 40, 12 40, 12 50, 8 50, 8 40))")}));
        final SwingCartoPlotView<Integer, String> view = (SwingCartoPlotView<Integer, String>) plot.getView();
        view.setMaintainAspectRatio(false);
        view.screenTransform.setScreenSize(200, 100);
        return plot;
    }

    @Test
    void geometriesBecomeShapesThroughTheScreenTransform() throws Exception {
        final AbstractCartoPlotView<?, ?, Integer, String> view = (AbstractCartoPlotView<?, ?, Integer, String>) plot().getView();
        final Shape u = view.getShape(0);
        assertBounds(0, 0, 200, 100, u.getBounds2D());
        // Latitudes are projected: 40 and 50 degrees lie at 42 and 23, not at 33 and 17
        assertBounds(80, 23, 40, 19, view.getShape(1).getBounds2D());
        assertTrue(u.contains(170, 30));
        assertFalse(u.contains(100, 30), "the gap of the U is not in it");
    }

    /**
     * A press at the U's right arm selects the U, though the square's centroid is nearer; a press
     * on the square then selects only the square.
     */
    @Test
    void aClickSelectsTheRowUnderIt() throws Exception {
        final SwingCartoPlot<Integer, String> plot = plot();
        final JComponent canvas = ((SwingCartoPlotView<Integer, String>) plot.getView()).canvas.getNativeComponent();
        press(canvas, 170, 33);
        assertEquals(Collections.singleton(0), plot.getModel().getSelection().getSelectedSet());
        press(canvas, 100, 33);
        assertEquals(Collections.singleton(1), plot.getModel().getSelection().getSelectedSet());
    }

    private static void press(JComponent target, int x, int y) {
        target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    private static void assertBounds(double x, double y, double width, double height, Rectangle2D bounds) {
        assertArrayEquals(new double[]{x, y, width, height},
                new double[]{bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight()}, 1e-9);
    }
}
