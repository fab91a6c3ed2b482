/*
 * Defines the drawing side of a scatter plot: guides for both axes, lookup of rows by point or
 * rectangle, a rubber band, selection mode, zooming, x and y range models and a screen transform.
 * Display options such as filtered rows, grid, antialiasing, markers, labels, regression, color
 * theme and size proportion are exposed as mutable properties, and some of them can also be
 * replaced through setters. The view holds the model it draws and accepts mouse, wheel and key
 * listeners of the cross-platform canvas types.
 */
package com.daltevex.high_d.scatterplot;

import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.license.LicenseModel;
import com.daltevex.plot.guide.Guide;
import com.daltevex.rubberband.RubberBand;
import com.daltevex.transform.twod.MutableTwoDScreenTransform;

import java.util.List;

public interface ScatterPlotView<Component, Color, Font, Row, Column> {
    Guide<Component, Color, Font> getXGuide();
    Guide<Component, Color, Font> getYGuide();

    void setShowFiltered(final MutableProperty<Boolean> showFiltered);
    void setRendering(final MutableProperty<CPCanvas.Rendering> rendering);
    void setAntialiasing(final MutableProperty<Boolean> antialiasing);


    Component getNativeComponent();

    Row getClosestRow(int x, int y);

    List<Row> getRows(Rectangle2D rectangle);

    RubberBand getRubberBand();

    boolean isSelectionMode();

    void setSelectionMode(boolean selectionMode);

    boolean isShowTiming();

    void setShowTiming(boolean showTiming);

    void setLicenseModel(LicenseModel licenseModel);

    void setModel(ScatterPlotModel model);

    ScatterPlotModel getModel();

    MutableProperty<ColorTheme<Color>> getColorTheme();

    void setColorTheme(MutableProperty<ColorTheme<Color>> colorTheme);

    MutableBoundedInterval getXRangeModel();

    MutableBoundedInterval getYRangeModel();

    MutableTwoDScreenTransform getScreenTransform();

    /**
     * Makes xMin to xMax and yMin to yMax the visible ranges.
     */
    void zoom(boolean animate, double xMin, double xMax, double yMin, double yMax);

    MutableProperty<Boolean> getShowFiltered();

    MutableProperty<Boolean> getShowGrid();

    MutableProperty<Boolean> getAntialiasing();

    MutableProperty<CPCanvas.Rendering> getRendering();

    MutableProperty<Float> getGridThickness();

    MutableProperty<CPColor<Color>> getShowColor();

    MutableProperty<Boolean> getRegression();

    MutableProperty<Double> getMarkerSize();

    MutableProperty<Integer> getMarkerExtraSizeHighlight();

    MutableProperty<Boolean> getDisplayLabels();


    MutableProperty<SizeProportion> getSizeProportion();

    MutableProperties getProperties();

    void setMaintainAspectRatio(final boolean maintainAspectRatio);
    boolean isMaintainAspectRatio();


    void addMouseListener(final CPCanvas.MouseListener mouseListener);
    void addMouseMotionListener(final CPCanvas.MouseMotionListener mouseMotionListener);
    void addMouseWheelListener(final CPCanvas.MouseWheelListener mouseWheelListener);
    void addKeyListener(final CPCanvas.KeyListener keyListener);


    /**
     * Has one constant for each MutableProperty getter of this view, ColorTheme included, twelve
     * in all.
     */
    enum PropertyType {
        ShowFiltered,
        ShowGrid,
        Antialiasing,
        Rendering,
        GridThickness,
        ShowColor,
        Regression,
        MarkerSize,
        MarkerExtraSizeHighlight,
        ColorTheme,
        DisplayLabels,
        SizeProportion
    }
}
