/*
 * Holds one shared factory for colour maps in JavaFX colours, built on the JavaFX toolkit factory
 * and a palette factory over that same toolkit factory.
 */
package com.daltevex.colormap.javafx;

import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.palette.PaletteFactory;

import javafx.scene.paint.Color;

/**
 * Colour maps in JavaFX colours.
 */
public class JavaFXColorMapFactory extends ColorMapFactory<Color> {
    private static final JavaFXColorMapFactory ourInstance = new JavaFXColorMapFactory();

    public static JavaFXColorMapFactory getInstance() {
        return ourInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain this factory.
     */
    private JavaFXColorMapFactory() {
        super(JavaFXFactory.getInstance(), new PaletteFactory<Color>(JavaFXFactory.getInstance()));
    }
}
