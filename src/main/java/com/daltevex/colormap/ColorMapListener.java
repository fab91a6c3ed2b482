package com.daltevex.colormap;

/**
 * Told when a colour map gives other colours than before.
 */
public interface ColorMapListener {
    void colorMapChanged(ColorMapEvent event);
}
