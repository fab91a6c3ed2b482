/*
 * Declares the view side of a scatter plot matrix: an interactive component bound to a
 * ScatterPlotMatrixModel that finds rows at a pixel or inside a rectangle and has a selection
 * mode. Its display settings are held as mutable properties, which can be swapped for property
 * objects shared with other components.
 */
package com.daltevex.high_d.scatterplotmatrix;

import com.daltevex.properties.MutableProperty;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPInteractiveComponent;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.license.LicenseModel;
import com.daltevex.rubberband.RubberBand;

import java.util.List;

public interface ScatterPlotMatrixView<Component, Color, Row, Column> extends CPInteractiveComponent<Component> {

    /**
     * The hit result is typed Object, not Row, so callers cast it themselves.
     */
    Object getClosestRow(int x, int y);

    List<Row> getRows(Rectangle2D r);

    /**
     * The header showing the axis name on the diagonal, created on first use.
     */
    Object getHeader(AxisModel axisModel);

    boolean isSelectionMode();

    int getWidth();

    int getHeight();

    void setSelectionMode(boolean selectionMode);

    void setLicenseModel(LicenseModel licenseModel);

    void setModel(ScatterPlotMatrixModel model);

    ScatterPlotMatrixModel getModel();

    MutableProperty<ColorTheme<Color>> getColorTheme();

    /**
     * The setter takes the property object rather than a value, so several components can be
     * handed the same property and follow its changes together.
     */
    void setColorTheme(MutableProperty<ColorTheme<Color>> colorTheme);

    MutableProperty<Boolean> getShowTiming();

    MutableProperty<Boolean> getShowFiltered();

    void setShowFiltered(MutableProperty<Boolean> showFiltered);

    MutableProperty<CPCanvas.Rendering> getRendering();

    void setRendering(MutableProperty<CPCanvas.Rendering> rendering);

    MutableProperty<Boolean> getAntialiasing();

    void setAntialiasing(MutableProperty<Boolean> antialiasing);

    RubberBand getRubberBand();

    /**
     * A list of the properties of this component.
     */
    enum PropertyType {
        /**
         * Each constant names one of the properties behind getShowTiming, getShowFiltered,
         * getRendering, getColorTheme and getAntialiasing.
         */
        ShowTiming,
        ShowFiltered,
        Rendering,
        ColorTheme,
        Antialiasing,
    }

}
