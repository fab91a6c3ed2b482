/*
 * Declares a view of value distributions that is also an interactive platform component, generic
 * over component, colour, row, column, value and bin types. A caller hands it a distributions
 * model and a license model, then queries it by screen coordinates for the closest distribution,
 * bin or row, or by rectangle for the bins inside. Display options live in property objects that
 * the setters let a caller replace with shared instances. Probing is a single selection of a
 * binning dimension paired with one of its bins.
 */
package com.daltevex.high_d.distributions;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.Property;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPInteractiveComponent;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.interaction.InteractionMode;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.license.LicenseModel;
import com.daltevex.molap.subset.DistributionDimension;
import com.daltevex.molap.subset.SingleBinningDimension;
import com.daltevex.rubberband.RubberBand;

import java.util.AbstractMap;
import java.util.List;

public interface DistributionsView<Component, Color, Row, Column, Value, Bin> extends CPInteractiveComponent<Component> {
    enum Orientation {
        Horizontal,
        Vertical
    }

    /**
     * Names the view's configurable options, each of which has a getter below.
     */
    enum PropertyType {
        Orientation,
        ShowFiltered,
        Antialiasing,
        ColorTheme,
        Rendering,
        ShowTiming,
        InteractionMode,
    }

    DistributionDimension<Row, Value, Bin> getDistributionDimension(AxisModel<Row, Column> axis);

    DistributionDimension<Row, Value, Bin> getClosestDistribution(int x, int y);

    Bin getClosestBin(int x, int y);

    List<Bin> getBins(Rectangle2D rect);

    Row getClosestRow(int x, int y);

    boolean isSelectionMode();

    void setSelectionMode(boolean is);

    void setLicenseModel(LicenseModel model);

    void setModel(DistributionsModel<Color, Row, Column, Value, Bin> model);

    /**
     * Returns the raw model type, so callers lose the generic parameters that setModel takes.
     */
    DistributionsModel getModel();

    MutableSingleSelection<AbstractMap.SimpleImmutableEntry<SingleBinningDimension<Row, Bin>, Bin>> getProbing();

    /**
     * Orientation has no setter here, and like showFiltered and rendering it is exposed as a plain
     * Property rather than a MutableProperty.
     */
    Property<Orientation> getOrientation();

    MutableProperty<ColorTheme<Color>> getColorTheme();

    void setColorTheme(MutableProperty<ColorTheme<Color>> colorThemeProperty);

    Property<Boolean> getShowFiltered();

    MutableProperty<Boolean> getShowTiming();

    void setShowTiming(MutableProperty<Boolean> showTimingProperty);

    void setShowFiltered(MutableProperty<Boolean> showFilteredProperty);

    Property<CPCanvas.Rendering> getRendering();

    void setRendering(MutableProperty<CPCanvas.Rendering> renderingProperty);

    MutableProperty<Boolean> getAntialiasing();

    void setAntialiasing(MutableProperty<Boolean> antialiasingProperty);

    MutableProperty<InteractionMode> getInteractionMode();

    void setInteractionMode(MutableProperty<InteractionMode> interactionModeProperty);

    RubberBand getRubberBand();
}
