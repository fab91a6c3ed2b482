package com.daltevex.colormapping;

import java.util.EventObject;

/**
 * The column or the colour map of a colour mapping changed.
 */
public class ColorMappingEvent extends EventObject {
    public ColorMappingEvent(ColorMapping<?, ?, ?> colorMapping) {
        super(colorMapping);
    }

    public ColorMapping<?, ?, ?> getColorMapping() {
        return (ColorMapping<?, ?, ?>) getSource();
    }
}
