package com.daltevex.colormap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.interval.Interval;
import com.daltevex.palette.Palette;

/**
 * Maps the values of a column (numbers, dates or categories) to colours through a palette.
 *
 * @param <Color> the toolkit's colour type
 */
public interface ColorMap<Color> {
    Palette<Color> getPalette();

    /**
     * The range of numbers spread over the palette, or null for a map of categories.
     */
    Interval getInterval();

    /**
     * The colour of a value of the column: a number or date for a map with an interval, a
     * category otherwise. Null, NaN and unknown categories get the missing colour.
     */
    CPColor<Color> getColor(Object value);

    CPColor<Color> getColor(double value);

    /**
     * The colour of the index-th category of a map of categories; a map with an interval treats
     * the index as a number.
     */
    CPColor<Color> getColor(int index);

    void addColorMapListener(ColorMapListener listener);

    void removeColorMapListener(ColorMapListener listener);
}
