package com.daltevex.colormap.editor;

import com.daltevex.colormap.MutableColorMap;
import com.daltevex.format.CPFormat;

/**
 * What a colour map editor reads and changes of the fields it colours: each field's current map,
 * the maps it can switch to, and the type, range and format of the field's values.
 *
 * @param <F>     the type of the fields
 * @param <Color> the toolkit's colour type
 */
public interface ColorMapPanelModel<F, Color> {
    MutableColorMap<Color> getCurrentColorMap(F field);

    void setCurrentColorMap(F field, MutableColorMap<Color> colorMap);

    MutableColorMap<Color> getCategoricalColorMap(F field);

    MutableColorMap<Color> getCustomColorMap(F field);

    MutableColorMap<Color> getPredefinedColorMap(F field);

    CPFormat getFormat(F field);

    Number getNumericMin(F field);

    Number getNumericMax(F field);

    Class getType(F field);
}
