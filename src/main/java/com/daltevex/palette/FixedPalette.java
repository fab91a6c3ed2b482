package com.daltevex.palette;

import com.daltevex.igraphics.CPColor;

/**
 * A palette whose colours never change, so it never notifies its listeners.
 */
public class FixedPalette<Color> extends AbstractPalette<Color> {
    @SafeVarargs
    public FixedPalette(CPColor<Color>... colors) {
        super(colors);
    }

    /**
     * A ramp of count colours evenly spaced from start to end, both included; a density layer
     * reads one colour per level of crowding.
     */
    @SuppressWarnings("unchecked")
    public static <Color> FixedPalette<Color> createRamp(CPColor<Color> start, CPColor<Color> end, int count) {
        final CPColor<Color>[] colors = new CPColor[count];
        for (int i = 0; i < count; i++) {
            colors[i] = mix(start, end, count == 1 ? 0 : (double) i / (count - 1));
        }
        return new FixedPalette<Color>(colors);
    }
}
