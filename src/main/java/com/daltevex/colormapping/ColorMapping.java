package com.daltevex.colormapping;

import com.daltevex.colormap.ColorMap;
import com.daltevex.igraphics.CPColor;

/**
 * Colours rows by their values in one column, through the column's colour map.
 *
 * @param <Color> the toolkit's colour type
 * @param <R>     the type of the rows
 * @param <C>     the type of the columns
 */
public interface ColorMapping<Color, R, C> {
    /**
     * The column whose values colour the rows, or null when the rows are not colour mapped.
     */
    C getColumn();

    /**
     * The colour map of the column, or null when there is no column.
     */
    ColorMap<Color> getColorMap();

    /**
     * The colour of the row's value in the column, or null when there is no column.
     */
    CPColor<Color> getColor(R row);

    void addColorMappingListener(ColorMappingListener listener);

    void removeColorMappingListener(ColorMappingListener listener);
}
