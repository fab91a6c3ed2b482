package com.daltevex.palette;

import com.daltevex.igraphics.CPColor;

import java.util.ArrayList;
import java.util.Arrays;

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
        if (colors.length == 0) {
            throw new IllegalArgumentException("A palette needs at least one colour");
        }
        this.colors = new ArrayList<CPColor<Color>>(Arrays.asList(colors));
        notifyPaletteChanged();
    }
}
