package com.daltevex.treemap.crossplatform;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * An offscreen image of a view's size with as many pixels as the screen's scale factor asks for;
 * its graphics draw in the view's coordinates.
 */
public class SwingImage {
    private final int width;
    private final int height;
    private final double scaleFactor;
    private final BufferedImage image;

    public SwingImage(Graphics2D g, int width, int height) {
        this.width = width;
        this.height = height;
        this.scaleFactor = findCurrentScaleFactor(g);
        image = new BufferedImage(Math.max(1, (int) Math.ceil(width * scaleFactor)), Math.max(1, (int) Math.ceil(height * scaleFactor)), BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * The device scale of the graphics, 1 on a plain screen.
     */
    public static double findCurrentScaleFactor(Graphics2D g) {
        return g.getDeviceConfiguration() != null ? Math.max(1, g.getDeviceConfiguration().getDefaultTransform().getScaleX()) : 1;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public double getScaleFactor() {
        return scaleFactor;
    }

    public Graphics2D createGraphics() {
        Graphics2D g = image.createGraphics();
        g.scale(scaleFactor, scaleFactor);
        return g;
    }

    public BufferedImage getImage() {
        return image;
    }
}
