package com.daltevex.colormapping;

/**
 * Told when a colour mapping gives rows other colours: its column or colour map changed.
 */
public interface ColorMappingListener {
    void colorMappingChanged(ColorMappingEvent event);
}
