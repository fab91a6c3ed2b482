/*
 * Hands out one shared, stateless factory that makes JavaFX writable images of a given size.
 */
package com.daltevex.igraphics.javafx;

import com.daltevex.igraphics.CPImage;
import com.daltevex.igraphics.CPImageFactory;

import javafx.scene.image.WritableImage;

public class JavaFXImageFactory implements CPImageFactory<WritableImage> {
    private static final JavaFXImageFactory INSTANCE = new JavaFXImageFactory();

    public static JavaFXImageFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Private, so the shared instance is the only one.
     */
    private JavaFXImageFactory() {
    }

    @Override
    public CPImage<WritableImage> createImage(int width, int height) {
        return new JavaFXImage(width, height);
    }
}
