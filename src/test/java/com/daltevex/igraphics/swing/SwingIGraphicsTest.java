/*
 * Draws shapes, a path and text through SwingIGraphics into a 40 x 40 ARGB image, then checks
 * single pixels: opaque red or blue where paint must land, and 0 (fully transparent) where it must
 * not. A last test builds one over no Graphics2D and still measures strings.
 */
package com.daltevex.igraphics.swing;

import com.daltevex.igraphics.Arc2D;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.Rectangle2D;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SwingIGraphicsTest {
    /**
     * These are opaque ARGB values as getRGB returns them; untouched pixels read 0.
     */
    private static final int RED = 0xFFFF0000;
    private static final int BLUE = 0xFF0000FF;

    /**
     * JUnit makes a new instance for each test, so each test starts from a blank image.
     */
    private final BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
    private final Graphics2D g2 = image.createGraphics();
    private final SwingIGraphics g = new SwingIGraphics(g2);

    @Test
    void shapesAndPathsLandOnTheImage() {
        g.setColor(new SwingColor(Color.RED));
        g.fill(new Rectangle2D.Double(2, 2, 6, 6));
        g.setColor(new SwingColor(Color.BLUE));
        // The circle fills the 12 x 12 square at (20, 0): its centre is (26, 6) and its radius 6,
        // so the square's corner (20, 0) stays clear.
        g.fillCircle(new Rectangle2D.Double(20, 0, 12, 12));
        // a quarter pie from 3 o'clock up to 12 o'clock, filled through GeometryShape
        g.fill(new Arc2D.Double(0, 20, 16, 16, 0, 90, Arc2D.PIE));
        g.setColor(new SwingColor(Color.RED));
        // The path is the triangle (20, 20), (38, 20), (20, 38), filled red.
        g.beginPath();
        g.moveTo(20, 20);
        g.lineTo(38, 20);
        g.lineTo(20, 38);
        g.closePath();
        g.fill();

        assertEquals(RED, image.getRGB(4, 4));
        assertEquals(0, image.getRGB(12, 4));
        assertEquals(BLUE, image.getRGB(26, 6));
        assertEquals(0, image.getRGB(20, 0), "outside the circle, inside its bounds");
        // The pie's centre is (8, 28); (11, 25) lies right of it and above it, inside the filled
        // quarter.
        assertEquals(BLUE, image.getRGB(11, 25));
        assertEquals(0, image.getRGB(4, 33), "the lower left quarter of the pie stays empty");
        // (23, 23) is inside the triangle; (35, 35) has x + y = 70, past the long side where x + y
        // = 58.
        assertEquals(RED, image.getRGB(23, 23));
        assertEquals(0, image.getRGB(35, 35), "beyond the triangle's long side");
    }

    @Test
    void topBaselinePutsTheTextBelowY() {
        g.setFont(new SwingFont(new Font(Font.SANS_SERIF, Font.BOLD, 20)));
        g.setColor(new SwingColor(Color.RED));
        g.setTextBaseline(IGraphics.TextBaseline.Top);
        // With the Top baseline, y = 10 is the top of the text, so no glyph pixel may lie above
        // row 10.
        g.drawString("WW", 2, 10);

        int above = 0;
        int below = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // A non-zero alpha byte marks a pixel that the text painted.
                if ((image.getRGB(x, y) >>> 24) != 0) {
                    if (y < 10) above++; else below++;
                }
            }
        }
        assertEquals(0, above);
        // More than 20 painted pixels shows that the text was drawn at all.
        assertTrue(below > 20);
    }

    @Test
    void withoutAContextItStillMeasures() {
        // With a null Graphics2D, measuring still works and fill must not throw.
        SwingIGraphics headless = new SwingIGraphics(null);
        headless.setFont(new SwingFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12)));
        assertTrue(headless.getStringWidth("wide text") > headless.getStringWidth("w"));
        headless.fill(new Rectangle2D.Double(0, 0, 10, 10));
    }
}
