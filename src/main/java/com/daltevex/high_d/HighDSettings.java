/*
 * Holds a chart's display settings as properties in one enum-keyed store, filled with fixed
 * defaults by the constructor. Each getter looks up the property for its key, so the value type a
 * getter declares must match the default stored under that key; if the two drift apart, the
 * mismatch shows up only when the value is read. Callers receive the live property objects, so
 * every holder of these settings sees the same values.
 */
package com.daltevex.high_d;

import com.daltevex.properties.implementation.EnumProperties;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.high_d.interaction.InteractionMode;
import com.daltevex.high_d.parallelcoordinates.geometry.Geometry;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.colortheme.LightColorTheme;

import jsinterop.annotations.JsIgnore;
import jsinterop.annotations.JsType;

@JsType
public class HighDSettings<Color, Font> {
    /**
     * Keyed by PropertyType; the constructor stores a default for seven of the eight keys.
     */
    protected MutableProperties<PropertyType> properties = new EnumProperties<>(PropertyType.class);

    public enum PropertyType {
        showFiltered, antialiasing, rendering, ColorTheme, InteractionMode, geometry, allowScrolling, ColorMapping
    }

    /**
     * Kept out of the JavaScript export, which leaves the ColorTheme constructor as the one
     * visible from JavaScript.
     */
    @JsIgnore
    public HighDSettings(CPFactory<?, Font, ?, Color> cpFactory) {
        // The factory must also implement CPColorFactory, or this cast throws ClassCastException;
        // the light theme built from it becomes the initial ColorTheme property.
        this(new LightColorTheme<Color>((CPColorFactory) cpFactory));
    }

    public HighDSettings(ColorTheme<Color> colorTheme) {
        properties.createProperty(PropertyType.showFiltered, Boolean.TRUE);
        properties.createProperty(PropertyType.antialiasing, Boolean.TRUE);
        properties.createProperty(PropertyType.rendering, CPCanvas.Rendering.Density);
        properties.createProperty(PropertyType.ColorTheme, colorTheme);
        properties.createProperty(PropertyType.InteractionMode, InteractionMode.Filter);
        properties.createProperty(PropertyType.geometry, Geometry.Polylines);
        properties.createProperty(PropertyType.allowScrolling, Boolean.FALSE);
    }

    public MutableProperties<PropertyType> getProperties() {
        return properties;
    }

    public MutableProperty<Boolean> getShowFiltered() {
        return getProperties().getProperty(PropertyType.showFiltered);
    }

    public MutableProperty<Boolean> getAntialiasing() {
        return getProperties().getProperty(PropertyType.antialiasing);
    }

    public MutableProperty<CPCanvas.Rendering> getRendering() {
        return getProperties().getProperty(PropertyType.rendering);
    }

    public MutableProperty<ColorTheme<Color>> getColorTheme() {
        return getProperties().getProperty(PropertyType.ColorTheme);
    }

    public MutableProperty<Geometry> getGeometry() {
        return getProperties().getProperty(PropertyType.geometry);
    }

    public MutableProperty<InteractionMode> getInteractionMode() {
        return getProperties().getProperty(PropertyType.InteractionMode);
    }

    public MutableProperty<Boolean> getAllowScrolling() {
        return getProperties().getProperty(PropertyType.allowScrolling);
    }
}
