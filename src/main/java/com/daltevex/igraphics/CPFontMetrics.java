package com.daltevex.igraphics;

/**
 * Measures of the current font.
 *
 * @param <FontMetrics> the toolkit's font metrics type
 */
public interface CPFontMetrics<FontMetrics> {
    float getHeight();

    int getAscent();

    /**
     * Bounds relative to the baseline origin, so y is usually negative.
     */
    Rectangle2D getStringBounds(String text);
}
