package com.daltevex.colormapping;

import com.daltevex.colormap.MutableColorMap;

/**
 * A colour mapping whose column can be chosen.
 */
public interface MutableColorMapping<Color, R, C> extends ColorMapping<Color, R, C> {
    /**
     * Colours the rows by the column, through a colour map made for its values; null stops the
     * colour mapping.
     */
    void setColumn(C column);

    @Override
    MutableColorMap<Color> getColorMap();
}
