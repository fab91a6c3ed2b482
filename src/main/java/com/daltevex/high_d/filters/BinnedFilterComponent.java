/*
 * Contract for a platform component that shows one dimension as bins and lets the user filter on
 * them. Each display setting is a mutable property keyed by PropertyType; only the colour theme
 * and show-filtered flag have setters that replace the property object. Label and format are set
 * by direct calls.
 */
package com.daltevex.high_d.filters;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.format.CPFormat;
import com.daltevex.high_d.interaction.InteractionMode;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.molap.subset.Dimension;

public interface BinnedFilterComponent<Component, Color, Format> extends CPComponent<Component> {

    /**
     * One key per property getter below; MinItemSize, MaxItemSize and GapSize back the Integer
     * getters and NullLabel the String one.
     */
    enum PropertyType {
        Orientation,
        MinItemSize, MaxItemSize,
        GapSize,
        Proportional,
        ShowFiltered,
        Sort,
        ShowAxis,
        Filterable, ShowCumulative,
        ShowDistribution,
        NullLabel,
        ColorTheme, InteractionMode
    }

    /**
     * A separate enum from the identically named ones in the other filter interfaces, so their
     * values are not interchangeable.
     */
    enum Orientation {
        Horizontal,
        Vertical
    }

    com.daltevex.properties.MutableProperty<ColorTheme<Color>> getColorTheme();

    void setColorTheme(com.daltevex.properties.MutableProperty<ColorTheme<Color>> theme);

    /**
     * Returns the raw Dimension type, so callers get it without type arguments.
     */
    Dimension getDimension();

    com.daltevex.properties.MutableProperty<Orientation> getOrientation();

    com.daltevex.properties.MutableProperty<Integer> getMinItemSize();

    com.daltevex.properties.MutableProperty<Integer> getMaxItemSize();

    com.daltevex.properties.MutableProperty<Integer> getGapSize();

    com.daltevex.properties.MutableProperty<Boolean> getProportional();

    com.daltevex.properties.MutableProperty<Boolean> getShowFiltered();

    void setShowFiltered(com.daltevex.properties.MutableProperty<Boolean> showFiltered);

    com.daltevex.properties.MutableProperty<Boolean> getSort();

    com.daltevex.properties.MutableProperty<Boolean> getShowAxis();

    com.daltevex.properties.MutableProperty<Boolean> getShowCumulative();

    com.daltevex.properties.MutableProperty<Boolean> getFilterable();

    com.daltevex.properties.MutableProperty<Boolean> getShowDistribution();

    com.daltevex.properties.MutableProperty<String> getNullLabel();

    com.daltevex.properties.MutableProperty<InteractionMode> getInteractionMode();

    /**
     * Takes no text, so the implementation derives the label itself; setLabel supplies the text
     * directly.
     */
    void updateLabel();

    void setLabel(String label);

    void setFormat(CPFormat format);

}
