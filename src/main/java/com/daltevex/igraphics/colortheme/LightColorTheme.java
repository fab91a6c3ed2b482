/*
 * Passes the light flag and ARGB background and foreground on; the shared theme derives the rest.
 */
package com.daltevex.igraphics.colortheme;

import com.daltevex.igraphics.CPColorFactory;

/**
 * Black on white.
 */
public class LightColorTheme<Color> extends AbstractColorTheme<Color> {
    public LightColorTheme(CPColorFactory<Color> factory) {
        super(factory, false, 0xFFFFFFFF, 0xFF000000);
    }
}
