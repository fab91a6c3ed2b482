/*
 * Base for a filter component over one ordinal dimension, keeping its display settings as
 * enum-keyed properties alongside its colour factory and dimension. Defaults are vertical, not
 * proportional, no axis, filterable, no cumulative display and a light colour theme. Getters
 * return the live property for reading or changing it, while setColorTheme swaps in another
 * property object. Subclasses provide the sizes and drawing.
 */
package com.daltevex.high_d.filters;

import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.colortheme.LightColorTheme;
import com.daltevex.molap.subset.OrdinalDimension;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.implementation.EnumProperties;

public abstract class AbstractOrdinalFilterComponent<Component, Format, Color, R, C, V> implements OrdinalFilterComponent<Component, Color, Format> {

    protected final MutableProperties<PropertyType> properties = new EnumProperties<PropertyType>(PropertyType.class);
    protected final CPColorFactory<Color> factory;
    protected final OrdinalDimension<R, C, V> dimension;

    public AbstractOrdinalFilterComponent(final CPColorFactory<Color> factory, final OrdinalDimension<R, C, V> dimension) {
        properties.createProperty(PropertyType.Orientation, Orientation.Vertical);
        properties.createProperty(PropertyType.Proportional, Boolean.FALSE);
        properties.createProperty(PropertyType.ShowAxis, Boolean.FALSE);
        properties.createProperty(PropertyType.Filterable, Boolean.TRUE);
        properties.createProperty(PropertyType.ShowCumulative, Boolean.FALSE);

        this.factory = factory;
        this.dimension = dimension;

        // The default theme is built from the same colour factory the component keeps for its own
        // use.
        properties.createProperty(PropertyType.ColorTheme, new LightColorTheme<Color>(factory));
    }

    @Override
    public MutableProperty<ColorTheme<Color>> getColorTheme() {
        return properties.getProperty(PropertyType.ColorTheme);
    }

    @Override
    public void setColorTheme(MutableProperty<ColorTheme<Color>> theme) {
        properties.replaceProperty(PropertyType.ColorTheme, theme);
    }

    @Override
    public OrdinalDimension<R, C, V> getDimension() {
        return dimension;
    }

    @Override
    public MutableProperty<Orientation> getOrientation() {
        return properties.getProperty(PropertyType.Orientation);
    }

    @Override
    public MutableProperty<Boolean> getProportional() {
        return properties.getProperty(PropertyType.Proportional);
    }

    @Override
    public MutableProperty<Boolean> getShowAxis() {
        return properties.getProperty(PropertyType.ShowAxis);
    }

    @Override
    public MutableProperty<Boolean> getShowCumulative() {
        return properties.getProperty(PropertyType.ShowCumulative);
    }

    @Override
    public MutableProperty<Boolean> getFilterable() {
        return properties.getProperty(PropertyType.Filterable);
    }

    /**
     * Plain int sizes supplied by the subclass, not backed by any property.
     */
    public abstract int getWidth();

    public abstract int getHeight();

}
