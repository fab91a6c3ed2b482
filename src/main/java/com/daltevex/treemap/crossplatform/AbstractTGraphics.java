package com.daltevex.treemap.crossplatform;

import com.daltevex.igraphics.CPFont;
import com.daltevex.igraphics.CPImage;
import com.daltevex.labeling.EnhancedLabel;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * The soft clip bounds are private and read only by hitClip, so they never restrict actual
 * drawing.
 */
public abstract class AbstractTGraphics<Color, Font> implements TGraphics<Color, Font> {

    public static final float MINIMUM_FONT_SIZE_TO_DISPLAY = 5f;

    private Rectangle clipBounds = null;

    /**
     * Sets the label font as a side effect. Starts at the width-limited size, then shrinks for at
     * most five passes until the preferred height fits; the returned size can fall below
     * MINIMUM_FONT_SIZE_TO_DISPLAY.
     */
    public double fitTextInsideRectangle(EnhancedLabel<Color, Font> elabel, PreferredSize preferredSize,
                                         CPFont<Font> scalingFont, Rectangle bounds, double scaleFactor,
                                         boolean first) {

        // Begin by checking/fixing to see that width of font to fit inside text at all
        double maxFontSize = findMaxFontSize(elabel, scalingFont, elabel.getDesiredSize().width) * scaleFactor;
        double newFontSize = maxFontSize;

        elabel.setFont(elabel.getFont().deriveFontSize(newFontSize));

        // Use preferred height to set label bounds for wrapped text
        double height = preferredSize.getPreferredSize().getHeight() - (double) (elabel.getInsets().top) - (double) (elabel.getInsets().bottom);

        int passes = 0;
        final int maxPasses = 5;

        // Shrink the font until the wrapped text fits the desired height, never exceeding the width-based size
        while (height > elabel.getDesiredSize().height) {
            if (passes == maxPasses) break;
            else passes++;

            // Square root, since wrapped height grows with both line height and line count.
            // Example: preferred 200 against desired 50 halves the font.
            double tmpScaleFactor = Math.sqrt(elabel.getDesiredSize().height / height);
            newFontSize = elabel.getFont().getSize2D() * tmpScaleFactor;

            if (newFontSize > maxFontSize) {
                newFontSize = maxFontSize;
            }

            double oldFontSize = elabel.getFont().getSize2D();

            CPFont newFont = elabel.getFont().deriveFontSize(newFontSize);
            // Stops when the derived font keeps its size, so the loop cannot spin.
            if (newFont.getSize2D() == oldFontSize) {
                // we cannot go larger or smaller because label size is maxed out or too small
                break;
            } else {
                elabel.setFont(newFont);
            }

            if (newFontSize < MINIMUM_FONT_SIZE_TO_DISPLAY) {
                break;
            }

            // FIXME Estimate size and probably go linearly to the new font size guess will speed this up a lot
            height = preferredSize.getPreferredSize().getHeight() - (double) (elabel.getInsets().top) - (double) (elabel.getInsets().bottom);
        }

        return newFontSize;

    }

    /**
     * Leaves scalingFont set on this graphics. Example: a 10 pt font whose widest word measures 50
     * gives 20 for width 100; if no word has width, the result is not finite.
     */
    public double findMaxFontSize(EnhancedLabel<Color, Font> elabel, CPFont<Font> scalingFont, double width) {
        setFont(scalingFont.getNativeFont());
        String[] words = elabel.getText().split(" ");
        double maxWidth = 0;
        String widestWord = null;
        for (String word : words) {
            double wordWidth = getStringWidth(word);
            if (wordWidth > maxWidth) {
                maxWidth = wordWidth;
                widestWord = word;
            }

        }
        double newFontSize = scalingFont.getSize2D() * width / maxWidth;
        return newFontSize;
    }

    public boolean drawClippedImage(CPImage img,
                                    int imgX, int imgY,
                                    int imgWidth, int imgHeight,
                                    int clipX, int clipY,
                                    Rectangle bounds, Shape clipShape) {

        save();
        clip(clipShape);
        boolean result = drawImage(img, imgX, imgY, imgWidth, imgHeight);
        restore();

        return result;
    }

    public void softClip(Shape clipShape) {
        if (clipShape instanceof Rectangle2D) {
            clipBounds = clipShape.getBounds();
        }
    }

    public boolean hitClip(Rectangle bounds) {
        return clipBounds == null || clipBounds.intersects(bounds);
    }
}
