package com.daltevex.palette;

/**
 * Told when the colours of a palette change.
 */
public interface PaletteListener {
    void paletteChanged(PaletteEvent event);
}
