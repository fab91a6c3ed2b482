package com.daltevex.igraphics;

/**
 * Base of the toolkit colours; {@link #create(int)} makes a colour of the same toolkit.
 */
public abstract class AbstractCPColor<Color> implements CPColor<Color> {
    /**
     * Each step of brighter or darker scales the components by this factor.
     */
    private static final double FACTOR = 0.7;

    /**
     * @param rgba ARGB int, alpha in the high byte
     */
    protected abstract CPColor<Color> create(int rgba);

    /**
     * Divides each component by 0.7, capped at 255. Components between 0 and 3 are first raised
     * to 3 so that they grow; black becomes (3, 3, 3).
     */
    @Override
    public CPColor<Color> brighter() {
        int r = getRed();
        int g = getGreen();
        int b = getBlue();
        int i = (int) (1.0 / (1.0 - FACTOR));
        if (r == 0 && g == 0 && b == 0) {
            return create(argb(getAlpha(), i, i, i));
        }
        if (r > 0 && r < i) r = i;
        if (g > 0 && g < i) g = i;
        if (b > 0 && b < i) b = i;
        return create(argb(getAlpha(), Math.min((int) (r / FACTOR), 255), Math.min((int) (g / FACTOR), 255), Math.min((int) (b / FACTOR), 255)));
    }

    /**
     * Multiplies each component by 0.7.
     */
    @Override
    public CPColor<Color> darker() {
        return create(argb(getAlpha(), (int) (getRed() * FACTOR), (int) (getGreen() * FACTOR), (int) (getBlue() * FACTOR)));
    }

    /**
     * Equal colours (same ARGB) hash alike.
     */
    @Override
    public int hashCode() {
        return getRGB();
    }

    private static int argb(int a, int r, int g, int b) {
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
