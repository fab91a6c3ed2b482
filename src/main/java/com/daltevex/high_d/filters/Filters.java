/*
 * Contract for a platform component holding one categorical filter component per column, all
 * driven by the subset data frame, visual, axis group and reducer passed to setModel. The shared
 * settings are properties whose objects can be replaced, and components are reached by column or
 * by iteration.
 */
package com.daltevex.high_d.filters;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.interaction.InteractionMode;
import com.daltevex.molap.subset.Reducer;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.visual.Visual;

public interface Filters<Component, Color, R, C, V> extends CPComponent<Component> {

    /**
     * Keys for the four shared properties; this Orientation is a separate enum from the
     * component-level ones.
     */
    enum PropertyType {
        Orientation, ShowFiltered, ColorTheme,
        InteractionMode
    }

    enum Orientation {
        Horizontal,
        Vertical
    }

    com.daltevex.properties.MutableProperty<Orientation> getOrientation();

    com.daltevex.properties.MutableProperty<com.daltevex.igraphics.colortheme.ColorTheme<Color>> getColorTheme();

    void setColorTheme(com.daltevex.properties.MutableProperty<com.daltevex.igraphics.colortheme.ColorTheme<Color>> theme);

    com.daltevex.properties.MutableProperty<Boolean> getShowFiltered();

    void setShowFiltered(com.daltevex.properties.MutableProperty<Boolean> showFiltered);

    com.daltevex.properties.MutableProperty<InteractionMode> getInteractionMode();

    void setInteractionMode(com.daltevex.properties.MutableProperty<InteractionMode> interactionMode);

    Iterable<CategoricalFilterComponent<Component, Color>> getFilterComponents();

    CategoricalFilterComponent<Component, Color> getFilterComponent(C column);

    /**
     * AbstractFilters assigns the model here, subscribes to the group's axis order and rebuilds
     * its components.
     */
    void setModel(SubsetDataFrame<R, C, V> subsetDataFrame, final Visual<Color, R, C> visual, final AxisGroupModel<R, C> axisGroupModel, final Reducer<R, V> reducer);

    SubsetDataFrame<R, C, V> getSubsetDataFrame();

    void reset();

}
