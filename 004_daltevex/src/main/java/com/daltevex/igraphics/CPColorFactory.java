package com.daltevex.igraphics;

/**
 * Creates the colours of a toolkit.
 *
 * @param <Color> the toolkit's colour type
 */
public interface CPColorFactory<Color> {
    CPColor<Color> createRGBAColor(int r, int g, int b, int a);

    /**
     * An opaque colour.
     */
    default CPColor<Color> createRGBColor(int r, int g, int b) {
        return createRGBAColor(r, g, b, 255);
    }

    /**
     * The dark grey (64, 64, 64) that borders are drawn with.
     */
    default CPColor<Color> getDarkGray() {
        return createRGBColor(64, 64, 64);
    }

    /**
     * @param rgba ARGB int, alpha in the high byte
     */
    CPColor<Color> createColor(int rgba);

    /**
     * Wraps a colour of the toolkit.
     */
    CPColor<Color> createNativeColor(Object color);
}
