/*
 * Holds a JavaFX writable image whose pixels are written as packed ARGB ints, one int per pixel,
 * through the image's own pixel writer.
 */
package com.daltevex.igraphics.javafx;

import com.daltevex.igraphics.AbstractCPImage;

import javafx.scene.image.PixelFormat;
import javafx.scene.image.WritableImage;

/**
 * A JavaFX image written one packed ARGB int per pixel.
 */
public class JavaFXImage extends AbstractCPImage<WritableImage> {
    private final WritableImage image;

    public JavaFXImage(int width, int height) {
        image = new WritableImage(width, height);
    }

    @Override
    public int getWidth() {
        return (int) image.getWidth();
    }

    @Override
    public int getHeight() {
        return (int) image.getHeight();
    }

    @Override
    public void setPixels(int x, int y, int w, int h, int[] iArray) {
        // Rows in iArray are w ints apart, starting at index 0, so the w x h block at x, y needs
        // w*h entries.
        image.getPixelWriter().setPixels(x, y, w, h, PixelFormat.getIntArgbInstance(), iArray, 0, w);
    }

    @Override
    public boolean isOneSamplePerArrayElement() {
        // False, because each array element packs all four samples of a pixel.
        return false;
    }

    @Override
    public WritableImage getNativeImage() {
        return image;
    }
}
