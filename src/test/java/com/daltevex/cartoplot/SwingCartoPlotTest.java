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
        return plot("U", "POLYGON ((0 0, 20 0, 20 60, 14 60, 14 10, 6 10, 6 60, 0 60, 0 0))",
                "Square", "POLYGON ((8 40, 12 40, 12 50, 8 50, 8 40))");
    }

    /**
     * Two named rows of the given WKT geometries on a 200 x 100 screen without aspect ratio.
     */
    private static SwingCartoPlot<Integer, String> plot(String name0, String wkt0, String name1, String wkt1) throws Exception {
        final WKTReader wkt = new WKTReader();
        final SwingCartoPlot<Integer, String> plot = new SwingCartoPlot<>(new DefaultDataFrame<Integer, String, Object>(
                new String[]{"Name", "Region"}, new Class<?>[]{String.class, Geometry.class},
                new Object[]{name0, name1}, new Object[]{wkt.read(wkt0), wkt.read(wkt1)}));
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

    /**
     * Row 1 is two islands east of row 0: hovering the north one probes it, pressing the south one
     * selects it.
     */
    @Test
    void aMultipolygonRegionIsHoveredAndSelected() throws Exception {
        final SwingCartoPlot<Integer, String> plot = plot("West", "POLYGON ((0 0, 8 0, 8 60, 0 60, 0 0))",
                "Isles", "MULTIPOLYGON (((12 0, 20 0, 20 20, 12 20, 12 0)), ((12 40, 20 40, 20 60, 12 60, 12 40)))");
        final JComponent canvas = ((SwingCartoPlotView<Integer, String>) plot.getView()).canvas.getNativeComponent();
        mouse(canvas, MouseEvent.MOUSE_MOVED, 160, 5);
        assertEquals(1, plot.getModel().getProbing().getSelected());
        mouse(canvas, MouseEvent.MOUSE_PRESSED, 160, 95);
        assertEquals(Collections.singleton(1), plot.getModel().getSelection().getSelectedSet());
    }

    @Test
    void thePointerOverAPlotWithoutDataDoesNothing() {
        final SwingCartoPlot<Integer, String> plot = new SwingCartoPlot<>();
        final JComponent canvas = ((SwingCartoPlotView<Integer, String>) plot.getView()).canvas.getNativeComponent();
        assertDoesNotThrow(() -> {
            mouse(canvas, MouseEvent.MOUSE_MOVED, 10, 10);
            press(canvas, 10, 10);
        });
    }

    private static void press(JComponent target, int x, int y) {
        mouse(target, MouseEvent.MOUSE_PRESSED, x, y);
    }

    private static void mouse(JComponent target, int id, int x, int y) {
        target.dispatchEvent(new MouseEvent(target, id, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    private static void assertBounds(double x, double y, double width, double height, Rectangle2D bounds) {
        assertArrayEquals(new double[]{x, y, width, height},
                new double[]{bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight()}, 1e-9);
    }
}
