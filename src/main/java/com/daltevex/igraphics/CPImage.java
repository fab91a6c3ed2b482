package com.daltevex.igraphics;

/**
 * An image of a toolkit whose pixels can be written.
 *
 * @param <Image> the toolkit's image type
 */
public interface CPImage<Image> {
    int getWidth();

    int getHeight();

    /**
     * Writes a w x h region at (x, y). With {@link #isOneSamplePerArrayElement()} the array holds
     * one element per sample (R, G, B, A, each 0..255), else one packed ARGB int per pixel.
     */
    void setPixels(int x, int y, int w, int h, int[] iArray);

    boolean isOneSamplePerArrayElement();

    Image getNativeImage();
}
