/*
 * Wraps an ARGB BufferedImage as a library image and writes pixel data through the image's raster.
 * The private constructor adopts an existing image. flush releases the image and nulls both
 * fields, after which getWidth, getHeight, setPixels and getNativeImage can no longer be used.
 */
package com.daltevex.igraphics.swing;

import com.daltevex.igraphics.AbstractCPImage;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

public class SwingImage extends AbstractCPImage<BufferedImage> {
    private BufferedImage image;
    private WritableRaster raster;

    public SwingImage(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        raster = image.getRaster();
    }

    private SwingImage(BufferedImage image) {
        this.image = image;
        raster = image.getRaster();
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    public void setPixels(int x, int y, int w, int h, int[] iArray) {
        // For TYPE_INT_ARGB the raster takes one sample per array element in band order red,
        // green, blue, alpha, so iArray needs w * h * 4 values.
        raster.setPixels(x, y, w, h, iArray);
    }

    public boolean isOneSamplePerArrayElement() {
        // This matches the per-sample layout that setPixels expects.
        return true;
    }

    public boolean isLoaded() {
        return true;
    }

    public void flush() {
        if (image != null) {
            image.flush();
        }
        image = null;
        raster = null;
    }

    @Override
    public BufferedImage getNativeImage() {
        return image;
    }
}
