package com.daltevex.colormap;

import com.daltevex.interval.MutableInterval;
import com.daltevex.palette.Palette;

/**
 * A colour map whose palette and range can be changed; its listeners are told of each change,
 * including changes of the palette's colours and of the interval.
 */
public interface MutableColorMap<Color> extends ColorMap<Color> {
    void setPalette(Palette<Color> palette);

    @Override
    MutableInterval getInterval();
}
