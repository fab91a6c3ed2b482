/*
 * Base for a set of filter components: four shared settings (orientation, colour theme,
 * show-filtered flag, interaction mode) live in an enum-keyed property set, and the model arrives
 * through setModel. The model fields stay null until setModel runs; it subscribes to the root
 * group's axis order and calls the subclass's updateAxis once. After that, any reorder, visibility
 * change, addition or removal in that order calls updateAxis again. The setters replace the whole
 * property object rather than its value.
 */
package com.daltevex.high_d.filters;

import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.interaction.InteractionMode;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.colortheme.LightColorTheme;
import com.daltevex.molap.subset.Reducer;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.order.OrderEvent;
import com.daltevex.order.OrderListener;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.implementation.EnumProperties;
import com.daltevex.visual.Visual;

public abstract class AbstractFilters<Component, Color, R, C, V> implements Filters<Component, Color, R, C, V> {

    /**
     * Null until setModel assigns them.
     */
    protected SubsetDataFrame<R, C, V> subsetDataFrame;
    protected Visual<Color, R, C> visual;
    protected AxisGroupModel<R, C> root;
    protected Reducer<R, V> reducer;

    protected final MutableProperties<PropertyType> properties = new EnumProperties<PropertyType>(PropertyType.class);

    /**
     * Each kind of order event leads to the same full updateAxis call; the event itself is not
     * passed on.
     */
    private final OrderListener<AxisModel<R, C>> orderListener = new OrderListener<AxisModel<R, C>>() {

        @Override
        public void orderChanged(OrderEvent<AxisModel<R, C>> event) {
            updateAxis();
        }

        @Override
        public void orderVisibility(OrderEvent<AxisModel<R, C>> event) {
            updateAxis();
        }

        @Override
        public void orderAdded(OrderEvent<AxisModel<R, C>> event) {
            updateAxis();
        }

        @Override
        public void orderRemoved(OrderEvent<AxisModel<R, C>> event) {
            updateAxis();
        }
    };

    public AbstractFilters(final CPColorFactory<Color> factory, final Orientation orientation) {
        // Defaults: the given orientation, a light theme from the colour factory, filtered rows
        // hidden, and Filter interaction mode.
        properties.createProperty(PropertyType.Orientation, orientation);
        properties.createProperty(PropertyType.ColorTheme, new LightColorTheme(factory));
        properties.createProperty(PropertyType.ShowFiltered, Boolean.FALSE);
        properties.createProperty(PropertyType.InteractionMode, InteractionMode.Filter);
    }


    @Override
    public void setModel(SubsetDataFrame<R, C, V> subsetDataFrame, Visual<Color, R, C> visual, AxisGroupModel<R, C> root, Reducer<R, V> reducer) {
        this.subsetDataFrame = subsetDataFrame;
        this.visual = visual;
        this.root = root;
        this.reducer = reducer;

        // From here on any change to the group's axis order calls updateAxis.
        root.getAxisOrder().addOrderListener(orderListener);

        // Builds the components once for the current order, since the listener only reacts to
        // later changes.
        updateAxis();
    }

    @Override
    public SubsetDataFrame<R, C, V> getSubsetDataFrame() {
        return subsetDataFrame;
    }

    /**
     * Subclass hook; by the time setModel or an order event calls it, all four model fields are
     * assigned.
     */
    protected abstract void updateAxis();

    @Override
    public MutableProperty<Orientation> getOrientation() {
        return properties.getProperty(PropertyType.Orientation);
    }

    @Override
    public MutableProperty<com.daltevex.igraphics.colortheme.ColorTheme<Color>> getColorTheme() {
        return properties.getProperty(PropertyType.ColorTheme);
    }

    @Override
    public void setColorTheme(MutableProperty<com.daltevex.igraphics.colortheme.ColorTheme<Color>> theme) {
        // Swaps in the caller's property object; a reference obtained earlier from getColorTheme
        // no longer affects this set.
        properties.replaceProperty(PropertyType.ColorTheme, theme);
    }

    @Override
    public MutableProperty<Boolean> getShowFiltered() {
        return properties.getProperty(PropertyType.ShowFiltered);
    }

    @Override
    public void setShowFiltered(MutableProperty<Boolean> showFiltered) {
        properties.replaceProperty(PropertyType.ShowFiltered, showFiltered);
    }

    @Override
    public MutableProperty<InteractionMode> getInteractionMode() {
        return properties.getProperty(PropertyType.InteractionMode);
    }

    @Override
    public void setInteractionMode(MutableProperty<InteractionMode> interactionMode) {
        properties.replaceProperty(PropertyType.InteractionMode, interactionMode);
    }
}
