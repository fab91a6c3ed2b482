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

    default CPColor<Color> getBlack() {
        return createRGBColor(0, 0, 0);
    }

    default CPColor<Color> getRed() {
        return createRGBColor(255, 0, 0);
    }

    default CPColor<Color> getOrange() {
        return createRGBColor(255, 200, 0);
    }

    default CPColor<Color> getPurple() {
        return createRGBColor(128, 0, 128);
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
