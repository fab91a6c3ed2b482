/*
 * Declares a cross-platform filter component for an ordinal dimension, generic in the platform's
 * component, color and format types. Its display options are mutable properties that callers can
 * read or change, alongside operations for the label, the format and resetting.
 */
package com.daltevex.high_d.filters;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.format.CPFormat;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.molap.subset.OrdinalDimension;
import com.daltevex.properties.MutableProperty;

public interface OrdinalFilterComponent<Component, Color, Format> extends CPComponent<Component> {
    /**
     * Has one constant for each of the six MutableProperty getters below, matched by name.
     */
    enum PropertyType {
        Orientation,
        Proportional,
        ShowAxis,
        Filterable,
        ColorTheme,
        ShowCumulative
    }

    enum Orientation {
        Horizontal,
        Vertical
    }

     void setFormat(final CPFormat format);

    /**
     * Resets the filter component.
     */
    void reset();

    OrdinalDimension getDimension();

    MutableProperty<Orientation> getOrientation();

    MutableProperty<Boolean> getProportional();

    MutableProperty<Boolean> getShowAxis();

    MutableProperty<Boolean> getShowCumulative();

    MutableProperty<Boolean> getFilterable();

    MutableProperty<ColorTheme<Color>> getColorTheme();

    void setColorTheme(MutableProperty<ColorTheme<Color>> colorTheme);

    void setLabel(final String label);

    void updateLabel();
}
