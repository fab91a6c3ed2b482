package com.daltevex.igraphics;

/**
 * Creates the images of a toolkit.
 */
public interface CPImageFactory<Image> {
    CPImage<Image> createImage(int width, int height);
}
