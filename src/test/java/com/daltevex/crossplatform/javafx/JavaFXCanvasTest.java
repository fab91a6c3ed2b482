/*
 * Draws two test shapes on a JavaFX canvas through a plain layer, a density layer and an averaging
 * layer, then reads pixels back from snapshots. Every canvas is created, given its layers and laid
 * out on the JavaFX thread through FXThread.call, and snapshots are taken on that thread as well.
 * The plain layer is checked at once. The density and averaging layers are instead polled with
 * FXThread.await until a first expected pixel appears, and only then are the other pixels read.
 */
package com.daltevex.crossplatform.javafx;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.igraphics.AbstractIDrawing;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.Point2D;
import com.daltevex.igraphics.Rectangle;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.javafx.JavaFXColor;
import com.daltevex.igraphics.pressure.LinearPressure;
import com.daltevex.palette.FixedPalette;
import org.junit.jupiter.api.Test;

import java.util.function.Consumer;

import javafx.scene.image.WritableImage;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JavaFXCanvasTest {
    private static final JavaFXColor RED = new JavaFXColor(Color.RED);
    private static final JavaFXColor BLUE = new JavaFXColor(Color.BLUE);
    /**
     * ARGB 0 is fully transparent; the density and averaging checks compare only the alpha byte
     * against it.
     */
    private static final int TRANSPARENT = 0;

    /**
     * Two 10 x 10 squares, the second one 6 pixels right of and below the first.
     */
    private static class Squares extends AbstractIDrawing {
        /**
         * Not final, so setFirst can recolour the first square after the layer has been added.
         */
        private CPColor<Color> first;
        private final CPColor<Color> second;

        Squares(CPColor<Color> first, CPColor<Color> second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public void draw(IGraphics g, Point2D point, double width, double height, Rectangle clipBounds) {
            g.setColor(first);
            // This square covers pixels 2 to 11 on both axes.
            g.fillRectangle2D(new Rectangle2D.Double(2, 2, 10, 10));
            g.setColor(second);
            // This square covers pixels 8 to 17, so the two squares overlap on pixels 8 to 11.
            g.fillRectangle2D(new Rectangle2D.Double(8, 8, 10, 10));
        }

        void setFirst(CPColor<Color> first) {
            this.first = first;
            // The notification is what makes the canvas draw the layer again; without it the next
            // snapshot would still show red.
            notifyIDrawingChanged();
        }
    }

    /**
     * A 24 x 24 canvas with the layers, laid out on the JavaFX thread.
     */
    private static JavaFXCanvas canvas(Consumer<JavaFXCanvas> layers) throws Exception {
        return FXThread.call(() -> {
            JavaFXCanvas canvas = JavaFXFactory.getInstance().createCanvas();
            layers.accept(canvas);
            // The native component is cast to Region so it can be sized and laid out without being
            // in a scene.
            Region pane = (Region) canvas.getNativeComponent();
            pane.resize(24, 24);
            // Layout passes the 24 x 24 size on to the layers, so the snapshot has content.
            pane.layout();
            return canvas;
        });
    }

    private static int pixel(WritableImage image, int x, int y) {
        // Returns the packed 0xAARRGGBB value, which is why the expected colours are written in
        // hex.
        return image.getPixelReader().getArgb(x, y);
    }

    @Test
    void aPlainLayerIsDrawnAtOnceAndAgainWhenItsDrawingChanges() throws Exception {
        Squares squares = new Squares(RED, BLUE);
        JavaFXCanvas canvas = canvas(c -> c.addLayer(squares));

        WritableImage image = FXThread.snapshot(canvas.getNativeComponent());
        // (4, 4) lies only in the first square.
        assertEquals(0xffff0000, pixel(image, 4, 4));
        assertEquals(0xff0000ff, pixel(image, 10, 10), "the later mark covers the earlier one");
        // (20, 3) lies outside both squares.
        assertEquals(TRANSPARENT, pixel(image, 20, 3));

        FXThread.run(() -> squares.setFirst(BLUE));
        assertEquals(0xff0000ff, pixel(FXThread.snapshot(canvas.getNativeComponent()), 4, 4));
    }

    @Test
    void aPathIsFilledInTheCurrentColour() throws Exception {
        JavaFXCanvas canvas = canvas(c -> c.addLayer(new AbstractIDrawing() {
            @Override
            public void draw(IGraphics g, Point2D point, double width, double height, Rectangle clipBounds) {
                g.setColor(RED);
                g.beginPath();
                g.moveTo(4, 4);
                g.lineTo(20, 4);
                g.lineTo(20, 20);
                g.closePath();
                // The triangle's corners are (4,4), (20,4) and (20,20); its hypotenuse is the line
                // y = x.
                g.fill();
            }
        }));

        WritableImage image = FXThread.snapshot(canvas.getNativeComponent());
        // At (18, 6), y is less than x, so the point lies inside.
        assertEquals(0xffff0000, pixel(image, 18, 6), "inside the triangle");
        assertEquals(TRANSPARENT, pixel(image, 6, 18), "beyond its diagonal");
    }

    @Test
    void aDensityLayerColoursPixelsByHowOftenTheyWereDrawn() throws Exception {
        // The palette runs from blue to red, so a pixel drawn once is expected blue and one drawn
        // twice red.
        FixedPalette<Color> palette = new FixedPalette<>(BLUE, RED);
        JavaFXCanvas canvas = canvas(c -> c.addDensityLayer(CPCanvas.Rendering.Density, new Squares(RED, RED), new LinearPressure(), () -> palette));

        assertTrue(FXThread.await(() -> pixel(FXThread.snapshot(canvas.getNativeComponent()), 4, 4) == 0xff0000ff), "drawn once");
        WritableImage image = FXThread.snapshot(canvas.getNativeComponent());
        assertEquals(0xffff0000, pixel(image, 10, 10), "drawn twice");
        // The unsigned shift keeps only the alpha byte, which must be zero where nothing was
        // drawn.
        assertEquals(TRANSPARENT, pixel(image, 20, 3) >>> 24, "never drawn");
    }

    @Test
    void anAveragingLayerShowsTheMeanColourOfEachPixel() throws Exception {
        JavaFXCanvas canvas = canvas(c -> c.addAveragingLayer(CPCanvas.Rendering.Density, new Squares(RED, BLUE)));

        assertTrue(FXThread.await(() -> pixel(FXThread.snapshot(canvas.getNativeComponent()), 4, 4) == 0xffff0000));
        WritableImage image = FXThread.snapshot(canvas.getNativeComponent());
        // The mean of red and blue is 127.5 per channel, which is expected to come out as 0x80.
        assertEquals(0xff800080, pixel(image, 10, 10));
        // (16, 16) lies only in the blue square, so its mean is plain blue.
        assertEquals(0xff0000ff, pixel(image, 16, 16));
        assertEquals(TRANSPARENT, pixel(image, 20, 3) >>> 24);
    }
}
