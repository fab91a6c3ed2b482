package com.daltevex.palette;

import com.daltevex.igraphics.CPColor;

/**
 * An ordered list of colours. Read by index for bands, or by a fraction in [0, 1] for a ramp
 * running through all colours.
 *
 * @param <Color> the toolkit's colour type
 */
public interface Palette<Color> {
    int getColorCount();

    CPColor<Color> getColorAt(int index);

    /**
     * The colour at the fraction of the ramp: 0 gives the first colour, 1 the last, and values
     * between are interpolated linearly between the two nearest colours. Fractions outside [0, 1]
     * give the nearest end.
     */
    CPColor<Color> getColor(double fraction);

    void addPaletteListener(PaletteListener listener);

    void removePaletteListener(PaletteListener listener);
}
