package com.daltevex.igraphics;

/**
 * Base of the toolkit colours; {@link #create(int)} makes a colour of the same toolkit.
 */
public abstract class AbstractCPColor<Color> implements CPColor<Color> {
    /**
     * @param rgba ARGB int, alpha in the high byte
     */
    protected abstract CPColor<Color> create(int rgba);

    /**
     * As {@link java.awt.Color#brighter()}: each component divided by 0.7, capped at 255; black
     * becomes (3, 3, 3).
     */
    @Override
    public CPColor<Color> brighter() {
        return create(new java.awt.Color(getRGB(), true).brighter().getRGB());
    }

    /**
     * As {@link java.awt.Color#darker()}: each component multiplied by 0.7.
     */
    @Override
    public CPColor<Color> darker() {
        return create(new java.awt.Color(getRGB(), true).darker().getRGB());
    }

    /**
     * Equal colours (same ARGB) hash alike.
     */
    @Override
    public int hashCode() {
        return getRGB();
    }
}
