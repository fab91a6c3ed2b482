package com.daltevex.colormap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.interval.MutableInterval;
import com.daltevex.palette.Palette;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives each category the palette colour of its position, starting over at the first colour when
 * there are more categories than colours.
 */
public class QualitativeColorMap<Color> extends AbstractColorMap<Color> {
    private final Map<Object, Integer> indices = new HashMap<Object, Integer>();

    /**
     * @param categories the categories in palette order; a repeated one keeps its first position
     */
    public QualitativeColorMap(Palette<Color> palette, Iterable<?> categories, CPColor<Color> missingColor) {
        super(palette, missingColor);
        for (Object category : categories) {
            indices.putIfAbsent(category, indices.size());
        }
    }

    /**
     * Null: categories have no range.
     */
    @Override
    public MutableInterval getInterval() {
        return null;
    }

    @Override
    public CPColor<Color> getColor(Object value) {
        final Integer index = indices.get(value);
        return index != null ? getColor(index.intValue()) : getMissingColor();
    }

    /**
     * An index outside the categories gets the missing colour.
     */
    @Override
    public CPColor<Color> getColor(int index) {
        if (index < 0 || index >= indices.size()) {
            return getMissingColor();
        }
        return getPalette().getColorAt(index % getPalette().getColorCount());
    }

    /**
     * The number is taken as the index of a category, rounded.
     */
    @Override
    public CPColor<Color> getColor(double value) {
        return Double.isNaN(value) ? getMissingColor() : getColor((int) Math.round(value));
    }
}
