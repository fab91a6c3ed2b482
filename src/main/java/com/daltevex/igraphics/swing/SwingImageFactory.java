/*
 * A single factory instance, created when the class loads and returned by getInstance, makes blank
 * ARGB SwingImage objects of the requested size.
 */
package com.daltevex.igraphics.swing;

import com.daltevex.igraphics.CPImage;
import com.daltevex.igraphics.CPImageFactory;

import java.awt.image.BufferedImage;

public class SwingImageFactory implements CPImageFactory<BufferedImage> {
    private static SwingImageFactory ourInstance = new SwingImageFactory();

    public static SwingImageFactory getInstance() {
        return ourInstance;
    }

    /**
     * Being private, the constructor keeps ourInstance as the only instance.
     */
    private SwingImageFactory() {
    }

    @Override
    public CPImage<BufferedImage> createImage(int width, int height) {
        return new SwingImage(width, height);
    }
}
