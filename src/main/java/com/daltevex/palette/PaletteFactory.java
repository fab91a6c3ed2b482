package com.daltevex.palette;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPColorFactory;

/**
 * Makes the predefined palettes in the colours of one toolkit.
 *
 * @param <Color> the toolkit's colour type
 */
public class PaletteFactory<Color> {
    /**
     * Light yellow through green to dark blue: more is darker.
     */
    private static final int[] SEQUENTIAL = {0xFFFFCC, 0xA1DAB4, 0x41B6C4, 0x2C7FB8, 0x253494};
    /**
     * Blue through light grey to red, for values on both sides of a middle.
     */
    private static final int[] DIVERGING = {0x2166AC, 0x67A9CF, 0xF7F7F7, 0xEF8A62, 0xB2182B};
    /**
     * Ten colours easy to tell apart, for categories.
     */
    private static final int[] QUALITATIVE = {0x1F77B4, 0xFF7F0E, 0x2CA02C, 0xD62728, 0x9467BD,
            0x8C564B, 0xE377C2, 0x7F7F7F, 0xBCBD22, 0x17BECF};

    private final CPColorFactory<Color> colorFactory;

    public PaletteFactory(CPColorFactory<Color> colorFactory) {
        this.colorFactory = colorFactory;
    }

    public FixedPalette<Color> createSequentialPalette() {
        return createPalette(SEQUENTIAL);
    }

    public FixedPalette<Color> createDivergingPalette() {
        return createPalette(DIVERGING);
    }

    public FixedPalette<Color> createQualitativePalette() {
        return createPalette(QUALITATIVE);
    }

    /**
     * @param rgbs opaque colours as 0xRRGGBB
     */
    @SuppressWarnings("unchecked")
    public FixedPalette<Color> createPalette(int... rgbs) {
        final CPColor<Color>[] colors = new CPColor[rgbs.length];
        for (int i = 0; i < rgbs.length; i++) {
            colors[i] = colorFactory.createColor(0xFF000000 | rgbs[i]);
        }
        return new FixedPalette<Color>(colors);
    }
}
