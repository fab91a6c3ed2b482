package com.daltevex.colormap;

import java.util.EventObject;

/**
 * A colour map gives other colours than before: its palette, range or colours changed.
 */
public class ColorMapEvent extends EventObject {
    public ColorMapEvent(ColorMap<?> colorMap) {
        super(colorMap);
    }

    public ColorMap<?> getColorMap() {
        return (ColorMap<?>) getSource();
    }
}
