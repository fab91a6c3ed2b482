/*
 * Checks that createTransformedShape returns a new RectangularTextShape whose font is scaled,
 * while the shape it came from keeps its own font.
 */
package com.daltevex.treemap.tagcloud;

import com.daltevex.igraphics.swing.SwingFont;
import org.junit.jupiter.api.Test;

import java.awt.Font;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import static org.junit.jupiter.api.Assertions.assertEquals;

class RectangularTextShapeTest {

    /**
     * A scaled copy has the scaled font; the shape it came from keeps its own.
     */
    @Test
    void aScaledCopyLeavesTheShapeItCameFrom() {
        final RectangularTextShape shape = new RectangularTextShape(new SwingFont(Font.SANS_SERIF, Font.PLAIN, 12), "word", new Rectangle2D.Double(0, 0, 30, 10));
        final RectangularTextShape scaled = (RectangularTextShape) shape.createTransformedShape(AffineTransform.getScaleInstance(2, 2));
        // A second scale of the original must give 24 again, not 48, which shows the first call
        // left the original's 12-point font untouched.
        final RectangularTextShape again = (RectangularTextShape) shape.createTransformedShape(AffineTransform.getScaleInstance(2, 2));

        assertEquals(12, shape.getFont().getSize2D(), 1e-9);
        assertEquals(24, scaled.getFont().getSize2D(), 1e-9);
        assertEquals(24, again.getFont().getSize2D(), 1e-9);
    }
}
