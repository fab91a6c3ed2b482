package com.daltevex.palette;

import com.daltevex.igraphics.CPColor;

/**
 * A palette whose colours can be replaced; its listeners are told of each replacement.
 */
public class MutablePalette<Color> extends AbstractPalette<Color> {
    @SafeVarargs
    public MutablePalette(CPColor<Color>... colors) {
        super(colors);
    }

    @SafeVarargs
    public final void setColors(CPColor<Color>... colors) {
        setColorList(colors);
        notifyPaletteChanged();
    }
}
