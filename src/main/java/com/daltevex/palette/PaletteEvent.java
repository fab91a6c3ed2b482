package com.daltevex.palette;

import java.util.EventObject;

/**
 * The colours of a palette have changed.
 */
public class PaletteEvent extends EventObject {
    public PaletteEvent(Palette<?> palette) {
        super(palette);
    }

    public Palette<?> getPalette() {
        return (Palette<?>) getSource();
    }
}
