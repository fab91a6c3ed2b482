package com.daltevex.igraphics;

/**
 * A colour of a toolkit, with 8-bit red, green, blue and alpha.
 *
 * @param <Color> the toolkit's colour type
 */
public interface CPColor<Color> {
    CPColorFactory<Color> getFactory();

    int getRed();

    int getGreen();

    int getBlue();

    int getAlpha();

    /**
     * The colour as one ARGB int: alpha in the high byte, then red, green, blue.
     */
    int getRGB();

    Color getNativeColor();

    /**
     * Adds the given amounts to the HSB brightness and saturation, each kept within [0, 1].
     */
    CPColor<Color> brightenAndSaturate(float brightness, float saturation);

    /**
     * The same colour with the given alpha in [0, 1].
     */
    CPColor<Color> alpha(float alpha);

    /**
     * A brighter colour of the same alpha.
     */
    CPColor<Color> brighter();

    /**
     * A darker colour of the same alpha.
     */
    CPColor<Color> darker();
}
