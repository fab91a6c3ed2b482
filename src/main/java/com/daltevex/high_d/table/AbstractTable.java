/*
 * Holds the state shared by concrete table widgets: display settings live in an enum-keyed
 * property map, and a selection flag and a lock owner sit in plain fields. The constructor seeds
 * all five `PropertyType` keys with defaults, so every typed getter finds a property from the
 * start. Subclasses supply the rest of `Table`.
 */
package com.daltevex.high_d.table;

import com.daltevex.properties.implementation.EnumProperties;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.colortheme.LightColorTheme;

public abstract class AbstractTable<Component, Color, Format, R, C, V> implements Table<Component, Color, Format, R, C, V> {
    protected final MutableProperties<PropertyType> properties = new EnumProperties<PropertyType>(PropertyType.class);

    private boolean isSelectionMode = true;

    /**
     * Defaults to the table itself in the constructor until a caller supplies another object.
     */
    private Object locksmith;


    public AbstractTable(CPColorFactory<Color> colorFactory) {
        properties.createProperty(PropertyType.ShowFiltered, Boolean.TRUE);
        properties.createProperty(PropertyType.InteractionMode, Table.InteractionMode.Select);
        properties.createProperty(PropertyType.Style, Style.Border);
        properties.createProperty(PropertyType.ShowDistribution, Boolean.TRUE);
        // The light theme is built from the caller's color factory, so the constructor needs a
        // factory even when a theme is set later.
        properties.createProperty(PropertyType.ColorTheme, new LightColorTheme<Color>(colorFactory));

        locksmith = this;
    }

    public Object getLocksmith() {
        return locksmith;
    }

    public void setLocksmith(Object locksmith) {
        this.locksmith = locksmith;
    }


    /**
     * Kept apart from the `InteractionMode` property; changing one does not change the other.
     */
    public boolean isSelectionMode() {
        return isSelectionMode;
    }

    public void setSelectionMode(boolean value) {
        isSelectionMode = value;
    }

    public MutableProperty<Boolean> getShowFiltered() {
        return properties.getProperty(PropertyType.ShowFiltered);
    }

    public MutableProperty<InteractionMode> getInteractionMode() {
        return properties.getProperty(PropertyType.InteractionMode);
    }

    public MutableProperty<Style> getStyle() {
        return properties.getProperty(PropertyType.Style);
    }

    public MutableProperty<Boolean> getShowDistribution() {
        return properties.getProperty(PropertyType.ShowDistribution);
    }

    /**
     * Swaps the caller's property object into the `ColorTheme` key rather than writing a value
     * into the existing property.
     */
    public void setColorTheme(MutableProperty<ColorTheme<Color>> colorTheme) {
        properties.replaceProperty(PropertyType.ColorTheme, colorTheme);
    }

    public MutableProperty<ColorTheme<Color>> getColorTheme() {
        return properties.getProperty(PropertyType.ColorTheme);
    }
}
