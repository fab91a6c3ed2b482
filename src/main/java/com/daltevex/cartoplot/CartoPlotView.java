/*
 * The plot view the controller drives. Each axis has a range model whose start and extent give the
 * visible area and whose minimum and maximum give the world, and a screen transform converts
 * pixels to world coordinates. It offers zooming to new ranges, finding the row nearest a pixel, a
 * rubber band, render options as mutable properties, and registration of input listeners on a
 * native component.
 */
package com.daltevex.cartoplot;

import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.properties.MutableProperty;
import com.daltevex.selection.SingleSelection;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.license.LicenseModel;
import com.daltevex.transform.twod.TwoDScreenTransform;

import java.util.List;

public interface CartoPlotView<Component, Color, R, C> {

    /**
     * Names the render options that are exposed as mutable properties below.
     */
    public enum PropertyType {
        ShowFiltered, Antialiasing, Rendering, DoubleBuffered, ColorTheme, DrawTileGrid, TileEffect, Wrap
    }

    public enum TileEffect {
        None, BlackWhite
    }

    /**
     * The controller reads start, extent, minimum, maximum and maximum extent from this model, and
     * the same holds for the y axis.
     */
    MutableBoundedInterval getXRangeModel();

    MutableBoundedInterval getYRangeModel();

    /**
     * Sets both axis ranges at once, and the controller always passes animate as false.
     */
    void zoom(boolean animate, double newXMin, double newXMax, double newYMin, double newYMax);

    TwoDScreenTransform getScreenTransform();

    void setShowFiltered(MutableProperty<Boolean> showFiltered);

    void setRendering(MutableProperty<CPCanvas.Rendering> rendering);

    void setAntialiasing(MutableProperty<Boolean> antialiasing);

    MutableProperty<Boolean> getShowFiltered();

    MutableProperty<Boolean> getAntialiasing();

    MutableProperty<CPCanvas.Rendering> getRendering();

    MutableProperty<Boolean> getDoubleBuffered();

    MutableProperty<ColorTheme<Color>> getColorTheme();

    void setColorTheme(MutableProperty<ColorTheme<Color>> colorTheme);

    void setModel(CartoPlotModel<Color, R, C> model);

    CartoPlotModel<Color, R, C> getModel();

    void setMaintainAspectRatio(boolean maintainAspectRatio);

    boolean isMaintainAspectRatio();

    R getClosestRow(int x, int y);

    /**
     * The rubber band is started at an anchor pixel, stretched on each drag and stopped on
     * release; getRubberBandScreen then gives the screen rectangle that getRows takes.
     */
    void startRubberBand(int x, int y);

    void stretchRubberBand(int x, int y);

    void stopRubberBand();

    SingleSelection<Rectangle2D> getRubberBand();

    Rectangle2D getRubberBandScreen();

    /**
     * The controller sets this on a press to record whether the current gesture selects or
     * deselects rows.
     */
    boolean isSelectionMode();

    void setSelectionMode(boolean selectionMode);

    List<R> getRows(Rectangle2D screen);

    void setLicenseModel(LicenseModel licenseModel);

    void addMouseListener(CPCanvas.MouseListener mouseListener);

    void addMouseMotionListener(CPCanvas.MouseMotionListener mouseListener);

    void addMouseWheelListener(CPCanvas.MouseWheelListener mouseWheelListener);

    void addKeyListener(CPCanvas.KeyListener keyListener);

    Component getNativeComponent();
}
