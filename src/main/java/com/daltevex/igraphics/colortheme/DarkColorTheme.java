/*
 * Passes the dark flag and ARGB background and foreground on; the shared theme derives the rest.
 */
package com.daltevex.igraphics.colortheme;

import com.daltevex.igraphics.CPColorFactory;

/**
 * Light grey on dark grey.
 */
public class DarkColorTheme<Color> extends AbstractColorTheme<Color> {
    public DarkColorTheme(CPColorFactory<Color> factory) {
        super(factory, true, 0xFF282828, 0xFFE6E6E6);
    }
}
