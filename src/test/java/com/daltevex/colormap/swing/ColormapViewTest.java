/*
 * Paints a colour-map view and a palette view into off-screen images. It checks that one pixel row
 * runs from the palette's first colour at the left edge to its last colour at the right edge, both
 * before and after the palette changes. Each view overrides repaint to count calls instead of
 * queuing a paint. This lets the test see that a single change asks for exactly one repaint.
 */
package com.daltevex.colormap.swing;

import com.daltevex.colormap.MutableColorMap;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.igraphics.CPColor;
import com.daltevex.palette.MutablePalette;
import com.daltevex.palette.Palette;
import com.daltevex.palette.swing.SwingPaletteFactory;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import javax.swing.JComponent;

import static org.junit.jupiter.api.Assertions.*;

class ColormapViewTest {

    @Test
    @SuppressWarnings("unchecked")
    void viewsShowTheColourMapAndThePaletteAndFollowTheirChanges() {
        final int[] repaints = {0};
        final MutableColorMap<Color> map = SwingColorMapFactory.getInstance().createAutoContinuousColorMap(0, 10);
        // Overriding the five-argument repaint catches the other repaint forms too, because
        // Component routes them into it.
        final ColormapView view = new ColormapView(false) {
            @Override
            public void repaint(long tm, int x, int y, int width, int height) {
                repaints[0]++;
            }
        };
        view.setColorMap(map, null, null, null);
        view.setSize(101, 40);
        // Row 39 is the bottom row of the 40-pixel-high view.
        assertStrip(view, map.getPalette(), 39);

        repaints[0] = 0;
        map.setPalette(SwingPaletteFactory.getInstance().createDivergingPalette());
        // Replacing the map's palette must lead the view to ask for exactly one repaint.
        assertEquals(1, repaints[0]);
        assertStrip(view, map.getPalette(), 39);

        final SwingFactory colors = SwingFactory.getInstance();
        final MutablePalette<Color> palette = new MutablePalette<>(colors.createRGBColor(255, 0, 0), colors.createRGBColor(0, 0, 255));
        final SwingPaletteView paletteView = new SwingPaletteView(palette) {
            @Override
            public void repaint(long tm, int x, int y, int width, int height) {
                repaints[0]++;
            }
        };
        paletteView.setSize(256, 24);
        // Row 12 is the middle row of the 24-pixel-high palette view.
        assertStrip(paletteView, palette, 12);

        repaints[0] = 0;
        palette.setColors(colors.createRGBColor(0, 128, 0), colors.createRGBColor(255, 255, 0));
        // Replacing the palette's colours is also expected to cause exactly one repaint.
        assertEquals(1, repaints[0]);
        assertStrip(paletteView, palette, 12);
    }

    /**
     * The row y runs through the palette from its first colour on the left to its last on the
     * right.
     */
    private static void assertStrip(JComponent view, Palette<Color> palette, int y) {
        // The image matches the view's size, and paint draws straight into it without any window
        // on screen.
        final BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g = image.createGraphics();
        view.paint(g);
        g.dispose();
        final CPColor<Color> first = palette.getColor(0.0);
        final CPColor<Color> last = palette.getColor(1.0);
        // Column 0 and column width - 1 are the strip's two end pixels.
        assertEquals(first.getRGB(), image.getRGB(0, y));
        assertEquals(last.getRGB(), image.getRGB(view.getWidth() - 1, y));
    }
}
