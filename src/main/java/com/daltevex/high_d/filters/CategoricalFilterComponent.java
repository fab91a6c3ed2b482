/*
 * Contract for a platform component that filters one categorical dimension, backed by a
 * SingleBinningDimension. It exposes the same properties as the binned component, with its own
 * enums and an added setter for the interaction mode.
 */
package com.daltevex.high_d.filters;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.format.CPFormat;
import com.daltevex.high_d.interaction.InteractionMode;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.molap.subset.SingleBinningDimension;
import com.daltevex.properties.MutableProperty;

public interface CategoricalFilterComponent<Component, Color> extends CPComponent<Component> {

    /**
     * Distinct from the identically named enums in BinnedFilterComponent and Filters; constants of
     * one can't be passed where another is expected.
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

    enum Orientation {
        Horizontal,
        Vertical
    }

    MutableProperty<ColorTheme<Color>> getColorTheme();

    void setColorTheme(MutableProperty<ColorTheme<Color>> theme);

    SingleBinningDimension getDimension();

    MutableProperty<Orientation> getOrientation();

    MutableProperty<Integer> getMinItemSize();

    MutableProperty<Integer> getMaxItemSize();

    MutableProperty<Integer> getGapSize();

    MutableProperty<Boolean> getProportional();

    MutableProperty<Boolean> getShowFiltered();

    void setShowFiltered(MutableProperty<Boolean> showFiltered);

    MutableProperty<Boolean> getSort();

    MutableProperty<Boolean> getShowAxis();

    MutableProperty<Boolean> getShowCumulative();

    MutableProperty<Boolean> getFilterable();

    MutableProperty<Boolean> getShowDistribution();

    MutableProperty<String> getNullLabel();

    MutableProperty<InteractionMode> getInteractionMode();

    /**
     * Unlike the binned contract, this lets the interaction-mode property object be replaced, so
     * it can share the same MutableProperty type Filters uses.
     */
    void setInteractionMode(MutableProperty<InteractionMode> mode);

    void updateLabel();

    void setLabel(String label);

    void setFormat(CPFormat format);

}
