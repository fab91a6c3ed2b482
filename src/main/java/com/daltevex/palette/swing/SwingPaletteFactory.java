/*
 * Supplies one shared factory that makes the predefined palettes as AWT colours, with the Swing
 * toolkit factory doing the colour conversion.
 */
package com.daltevex.palette.swing;

import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.palette.PaletteFactory;

import java.awt.Color;

/**
 * The predefined palettes in AWT colours.
 */
public class SwingPaletteFactory extends PaletteFactory<Color> {
    private static final SwingPaletteFactory ourInstance = new SwingPaletteFactory();

    public static SwingPaletteFactory getInstance() {
        return ourInstance;
    }

    /**
     * Private, so the instance created when the class loads is the only one.
     */
    private SwingPaletteFactory() {
        super(SwingFactory.getInstance());
    }
}
