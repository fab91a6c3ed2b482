package com.daltevex.palette;

import com.daltevex.igraphics.CPColor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the colours and the listeners of a palette, and interpolates the ramp.
 */
public abstract class AbstractPalette<Color> implements Palette<Color> {
    private final List<PaletteListener> listeners = new CopyOnWriteArrayList<PaletteListener>();

    private List<CPColor<Color>> colors;

    @SafeVarargs
    protected AbstractPalette(CPColor<Color>... colors) {
        setColorList(colors);
    }

    /**
     * Takes a copy of the colours, of which there must be at least one.
     */
    protected final void setColorList(CPColor<Color>[] colors) {
        if (colors.length == 0) {
            throw new IllegalArgumentException("A palette needs at least one colour");
        }
        this.colors = new ArrayList<CPColor<Color>>(Arrays.asList(colors));
    }

    @Override
    public int getColorCount() {
        return colors.size();
    }

    @Override
    public CPColor<Color> getColorAt(int index) {
        return colors.get(index);
    }

    /**
     * For colours a, b, c: 0.25 is the mean of a and b, 0.5 is b. The end colours come back as
     * they are; colours between are made by the first colour's factory.
     */
    @Override
    public CPColor<Color> getColor(double fraction) {
        final int last = colors.size() - 1;
        final double position = Math.max(0, Math.min(1, fraction)) * last;
        final int index = (int) Math.floor(position);
        final double t = position - index;
        if (index >= last || t == 0) {
            return colors.get(Math.min(index, last));
        }
        return mix(colors.get(index), colors.get(index + 1), t);
    }

    /**
     * The colour a fraction t of the way from a to b, alpha included.
     */
    public static <Color> CPColor<Color> mix(CPColor<Color> a, CPColor<Color> b, double t) {
        return a.getFactory().createRGBAColor(
                (int) Math.round(a.getRed() + (b.getRed() - a.getRed()) * t),
                (int) Math.round(a.getGreen() + (b.getGreen() - a.getGreen()) * t),
                (int) Math.round(a.getBlue() + (b.getBlue() - a.getBlue()) * t),
                (int) Math.round(a.getAlpha() + (b.getAlpha() - a.getAlpha()) * t));
    }

    @Override
    public void addPaletteListener(PaletteListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removePaletteListener(PaletteListener listener) {
        listeners.remove(listener);
    }

    protected void notifyPaletteChanged() {
        final PaletteEvent event = new PaletteEvent(this);
        for (PaletteListener listener : listeners) {
            listener.paletteChanged(event);
        }
    }
}
