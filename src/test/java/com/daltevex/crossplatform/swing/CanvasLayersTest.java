/*
 * Checks the Swing canvas's density layer and averaging layer by printing the canvas into a 24 x
 * 24 image and reading single pixels. Unlike the JavaFX checks, nothing is polled, because
 * printing prepares the layers at once. Both layers draw the same two overlapping 10 x 10 squares.
 * That way each pixel is drawn zero, one or two times, depending on where it lies.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.igraphics.AbstractIDrawing;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.Point2D;
import com.daltevex.igraphics.Rectangle;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.pressure.LinearPressure;
import com.daltevex.igraphics.swing.SwingColor;
import com.daltevex.palette.FixedPalette;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CanvasLayersTest {
    private static final SwingColor RED = new SwingColor(Color.RED);
    private static final SwingColor BLUE = new SwingColor(Color.BLUE);

    /**
     * Two 10 x 10 squares, the second one 6 pixels right of and below the first.
     */
    private static AbstractIDrawing squares(SwingColor first, SwingColor second) {
        return new AbstractIDrawing() {
            @Override
            public void draw(IGraphics g, Point2D point, double width, double height, Rectangle clipBounds) {
                g.setColor(first);
                // The first square covers pixels 2 to 11 on both axes.
                g.fillRectangle2D(new Rectangle2D.Double(2, 2, 10, 10));
                g.setColor(second);
                // The second square covers pixels 8 to 17, so the two squares overlap on pixels 8
                // to 11.
                g.fillRectangle2D(new Rectangle2D.Double(8, 8, 10, 10));
            }
        };
    }

    /**
     * Prints the canvas, which prepares its layers at once, into a 24 x 24 image.
     */
    private static BufferedImage print(SwingCanvas canvas) {
        // The component is never shown in a window, so it has no size until one is set here.
        canvas.getNativeComponent().setSize(24, 24);
        BufferedImage image = new BufferedImage(24, 24, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        // printAll paints the component and its children into the image's graphics.
        canvas.getNativeComponent().printAll(g);
        g.dispose();
        return image;
    }

    @Test
    void aDensityLayerColoursPixelsByHowOftenTheyWereDrawn() {
        SwingCanvas canvas = SwingFactory.getInstance().createCanvas();
        FixedPalette<Color> palette = new FixedPalette<>(BLUE, RED);
        // The palette runs from blue to red, and both squares are red so only the draw count
        // matters.
        canvas.addDensityLayer(CPCanvas.Rendering.Density, squares(RED, RED), new LinearPressure(), () -> palette);

        BufferedImage image = print(canvas);

        // (4, 4) lies only in the first square.
        assertEquals(Color.BLUE.getRGB(), image.getRGB(4, 4), "drawn once");
        assertEquals(Color.RED.getRGB(), image.getRGB(10, 10), "drawn twice");
        // The unsigned shift keeps only the alpha byte, which is zero outside both squares.
        assertEquals(0, image.getRGB(20, 3) >>> 24, "never drawn");
    }

    @Test
    void anAveragingLayerShowsTheMeanColourOfEachPixel() {
        SwingCanvas canvas = SwingFactory.getInstance().createCanvas();
        canvas.addAveragingLayer(CPCanvas.Rendering.Density, squares(RED, BLUE));

        BufferedImage image = print(canvas);

        assertEquals(Color.RED.getRGB(), image.getRGB(4, 4));
        // Red and blue averaged give 127.5 per channel, expected as 128.
        assertEquals(new Color(128, 0, 128).getRGB(), image.getRGB(10, 10));
        // (16, 16) lies only in the blue square.
        assertEquals(Color.BLUE.getRGB(), image.getRGB(16, 16));
        assertEquals(0, image.getRGB(20, 3) >>> 24);
    }
}
