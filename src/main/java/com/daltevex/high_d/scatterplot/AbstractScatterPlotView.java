/*
 * Abstract base for a scatter plot view that maps a model's X and Y axis values to screen points
 * and paints them as a stack of canvas layers. Two world-range intervals feed a 2D screen
 * transform, and every change the transform reports restarts a timer whose callback calls
 * refresh() once the component has a positive size. setModel hooks listeners onto the model, its
 * X/Y axis selections and the selected axes' scaled intervals, and each of those copies axis
 * bounds back into the range models. Any property change clears the canvas and rebuilds all layers
 * through populateOverplots. Layers backed by a visual layer split their rows across executor
 * threads when the graphics object reports itself thread-safe.
 */
package com.daltevex.high_d.scatterplot;

import com.daltevex.interval.BoundedIntervalEvent;
import com.daltevex.interval.BoundedIntervalListener;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.properties.implementation.EnumProperties;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.Property;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.Selection;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.igraphics.Point2D;
import com.daltevex.igraphics.Rectangle;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.igraphics.AbstractIDrawing;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.IDrawing;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.colortheme.LightColorTheme;
import com.daltevex.igraphics.pressure.LinearPressure;
import com.daltevex.palette.FixedPalette;
import com.daltevex.plot.guide.Guide;
import com.daltevex.rubberband.RubberBand;
import com.daltevex.rubberband.RubberbandDrawing;
import com.daltevex.rubberband.ScreenTransformRubberBand;
import com.daltevex.timer.CPTimer;
import com.daltevex.timer.CPTimerListener;
import com.daltevex.timer.VisualizationExecutorService;
import com.daltevex.transform.RangesScreenTransformCoordinator;
import com.daltevex.transform.ScreenTransformEvent;
import com.daltevex.transform.ScreenTransformListener;
import com.daltevex.transform.twod.MutableTwoDScreenTransform;
import com.daltevex.transform.twod.SimpleTwoDScreenTransform;
import com.daltevex.visual.VisualLayer;
import com.daltevex.visual.VisualListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * @param <Row> the type of the row key to the data model.
 * @param <Column> the type of the column key to the data model.
 * @param <Color> the color type.
 * @param <Component> the component type.
 * @param <Font> the font type.
 */
public abstract class AbstractScatterPlotView<Component, Color, Font, Row, Column> implements ScatterPlotView<Component, Color, Font, Row, Column> {
    /**
     * Starts null and is replaced by setModel. createOverplots checks for null, but resetXAxis,
     * resetYAxis, updateIntervals, getPoint and the row queries dereference it directly, so they
     * need a model to be set first.
     */
    protected ScatterPlotModel<Color, Row, Column> model; // the data model

    /**
     * Holds every display option keyed by PropertyType; the listener added in the constructor
     * turns any change into a full layer rebuild plus scheduleUpdate().
     */
    protected final MutableProperties<PropertyType> properties = new EnumProperties<PropertyType>(PropertyType.class);
    /**
     * Receives all drawing layers; populateOverplots clears and refills it.
     */
    protected CPCanvas<Component> canvas;
    /**
     * Supplies colors, including the dark gray used for Y2 dashes and the annotation colors, and
     * creates the timer.
     */
    private CPFactory<?, ?, ?, Color> factory;

    /**
     * Restarted on every screen transform change and at the end of setModel; its callback is the
     * only place in this class that calls refresh().
     */
    protected final CPTimer timer;
    /**
     * World-coordinate interval for X: setMinMax fixes the outer bounds and setValue(start,
     * extent) the visible window inside them.
     */
    private final MutableBoundedInterval xRangeModel;
    private final MutableBoundedInterval yRangeModel;

    /**
     * Built over the two range models, so the window set in xRangeModel and yRangeModel is what
     * worldToScreenPrecise maps onto the canvas.
     */
    protected final MutableTwoDScreenTransform screenTransform;
    /**
     * Null by default; when a subclass sets it, updateIntervals hands it both range models after
     * every resync.
     */
    protected RangesScreenTransformCoordinator rangesScreenTransformCoordinator = null;

    /**
     * This class only returns the guides through getXGuide and getYGuide; it never assigns them.
     */
    protected Guide<Component, Color, Font> xGuide;
    protected Guide<Component, Color, Font> yGuide;

    private boolean isSelectionMode = true; // TODO handle somewhere else?
    /**
     * Built over the same screen transform the markers use and painted as the topmost layer by
     * populateOverplots.
     */
    private RubberBand rubberBand;

    @Override
    public Guide<Component, Color, Font> getXGuide() {
        return xGuide;
    }

    @Override
    public Guide<Component, Color, Font> getYGuide() {
        return yGuide;
    }

    /**
     * Order matters here: the range models must exist before the transform, and the transform
     * before the rubber band and the two listeners that reference it. The canvas parameter is a
     * raw type, so it is stored without a generic check.
     */
    public AbstractScatterPlotView(CPCanvas canvas, CPFactory<?, ?, ?, Color> factory) {
        this.canvas = canvas;
        this.factory = factory;

        // All defaults are created before propertiesListener is attached, so creating them cannot
        // trigger a rebuild. Field initializers run before the constructor body, so
        // propertiesListener is already non-null at the addPropertiesListener call even though it
        // is declared further down.
        properties.createProperty(PropertyType.ShowFiltered, true);
        properties.createProperty(PropertyType.ShowGrid, true);
        properties.createProperty(PropertyType.Antialiasing, Boolean.TRUE);
        properties.createProperty(PropertyType.Rendering, CPCanvas.Rendering.AlphaBlended);
        properties.createProperty(PropertyType.GridThickness, 0.1f);
        properties.createProperty(PropertyType.ShowColor, factory.createRGBColor(128, 128, 128));
        properties.createProperty(PropertyType.Regression, true);
        properties.createProperty(PropertyType.MarkerSize, 8.0);
        properties.createProperty(PropertyType.MarkerExtraSizeHighlight, 2);
        properties.createProperty(PropertyType.ColorTheme, new LightColorTheme(factory));
        properties.createProperty(PropertyType.DisplayLabels, true);
        properties.createProperty(PropertyType.SizeProportion, SizeProportion.Area);
        properties.addPropertiesListener(propertiesListener);

        // The size check skips refresh while the component has no area, for example before it is
        // first laid out.
        timer = factory.createTimer("ScatterPlotResizer", 50, true, new CPTimerListener() {
            @Override
            public void timerTriggered() {
                if (getWidth() > 0 && getHeight() > 0) {
                    refresh();
                }
            }
        });

        // Both axes start with bounds and window [0, 1] until a model's axes replace them through
        // resetXAxis, resetYAxis or updateIntervals.
        xRangeModel = new SimpleBoundedInterval(0d, 1d, 0d, 1d);
        yRangeModel = new SimpleBoundedInterval(0d, 1d, 0d, 1d);

        screenTransform = new SimpleTwoDScreenTransform(xRangeModel, yRangeModel);
        screenTransform.getX().setScreenMargins(8);
        screenTransform.getY().setScreenMargins(8);
        rubberBand = new ScreenTransformRubberBand(screenTransform);

        // Keeps the transform's screen size equal to the canvas size, so projected points follow
        // resizes.
        canvas.addCanvasListener(new CPCanvas.CanvasListener() {
            @Override
            public void sizeChange(int width, int height) {
                screenTransform.setScreenSize(width, height);
            }
        });

        // Any change the transform reports, including size changes pushed from the canvas listener
        // above, only restarts the timer; the actual redraw happens in the timer callback.
        screenTransform.addScreenTransformListener(new ScreenTransformListener() {
            @Override
            public void transformChanged(ScreenTransformEvent event) {
                timer.restart();
            }
        });

    }

    /**
     * Hooks for subclasses: refresh runs from the timer, scheduleUpdate after property, model and
     * interval changes, and updateAxisType on setModel and when an axis selection changes.
     */
    protected abstract int getWidth();
    protected abstract int getHeight();
    protected abstract void refresh();
    protected abstract void repaint();
    protected abstract void scheduleUpdate();

    /**
     * Input listeners go straight to the canvas; the view keeps no list of its own.
     */
    @Override
    public void addMouseListener(CPCanvas.MouseListener l) {
        canvas.addMouseListener(l);
    }

    @Override
    public void addMouseMotionListener(CPCanvas.MouseMotionListener l) {
        canvas.addMouseMotionListener(l);
    }

    @Override
    public void addMouseWheelListener(CPCanvas.MouseWheelListener l) {
        canvas.addMouseWheelListener(l);
    }

    @Override
    public void addKeyListener(CPCanvas.KeyListener listener) {
        canvas.addKeyListener(listener);
    }

    /**
     * Does nothing without a model. Otherwise it drops every canvas layer and rebuilds them, so
     * options that populateOverplots reads only once, such as Rendering and ShowFiltered, take
     * effect on the next rebuild.
     */
    public void createOverplots() {
        if (model != null) {
            canvas.removeAllLayers();
            populateOverplots();
        }
    }

    /**
     * Each drawing wraps one visual layer of the model and paints one row at a time. Layers are
     * added in paint order: background, filtered density, visible density, color-mapped averaging,
     * colored buffer, multi-selected density, single-selected, probed, Y2 visible dashes, Y2
     * single-selected dash, probing and selection annotations, and finally the rubber band.
     */
    protected void populateOverplots() {
        // Active only while ShowFiltered is true and the layer itself is active. Without a size
        // axis, rows are drawn at half the marker size but at least 1; for example, a MarkerSize
        // of 8 gives 4-pixel circles.
        IDrawing filteredDrawing = new AbstractVisualLayerIDrawing(model.getVisual().getFiltered()) {
            @Override
            public boolean isActive() {
                return getShowFiltered().getValue() && super.isActive();
            }

            @Override
            public void draw(IGraphics g, Row row, double width, double height) {
                // A null point means an axis is missing or the row has no value on it; such rows
                // are skipped.
                Point2D mp = getPoint(0, row);
                if (mp != null) {
                    if (model.getSizeAxisModel() != null) {
                        fillMarker(getMarkerSize(0, row), g, mp);
                    } else {
                        fillMarker(Math.max(1, getMarkerSize(0, row) / 2), g, mp);
                    }
                }
            }
        };

        // Sets no color itself; the density layer it is added to takes its colors from the theme's
        // visible palette.
        IDrawing visibleDrawing = new AbstractVisualLayerIDrawing(model.getVisual().getVisible()) {
            @Override
            public void draw(IGraphics g, Row row, double width, double height) {
                Point2D mp = getPoint(0, row);
                if (mp != null) {
                    fillMarker(getMarkerSize(0, row), g, mp);
                }
            }
        };

        // Projects through the Y2 axis and draws a horizontal dash one marker wide instead of a
        // circle. For example, a size of 8 at x = 100 gives a line from 96 to 104.
        IDrawing visibleDrawing2 =  new AbstractVisualLayerIDrawing(model.getVisual().getVisible()) {
            @Override
            public void draw(IGraphics g, Row row, double width, double height) {
                Point2D mp = getPoint2(0, row);
                if (mp != null) {
                    double size = getMarkerSize(0, row);
                    double radius = size / 2d;
                    g.setColor(factory.getDarkGray());
                    g.drawLine(mp.getX() - radius, mp.getY(), mp.getX() + radius, mp.getY());
                }
            }
        };

        // The color for each row comes from the model's color mapping; this drawing is added as an
        // averaging layer.
        IDrawing colorMappedDrawing = new AbstractVisualLayerIDrawing(model.getVisual().getColorMapped()) {
            @Override
            public void draw(IGraphics g, Row row, double width, double height) {
                Point2D mp = getPoint(0, row);
                if (mp != null) {
                    g.setColor(model.getColorMapping().getColor(row));
                    fillMarker(getMarkerSize(0, row), g, mp);
                }
            }
        };

        // The color for each row comes from the model's coloring; this drawing is added as a
        // buffered layer.
        IDrawing coloredDrawing = new AbstractVisualLayerIDrawing(model.getVisual().getColored()) {
            @Override
            public void draw(IGraphics g, Row row, double width, double height) {
                Point2D mp = getPoint(0, row);
                if (mp != null) {
                    g.setColor(model.getColoring().getColor(row));
                    fillMarker(getMarkerSize(0, row), g, mp);
                }
            }
        };

        // Fills a circle in the theme's selection color, enlarged by MarkerExtraSizeHighlight;
        // with the defaults, 8 + 2 gives a 10-pixel circle.
        IDrawing singleSelectedDrawing = new AbstractVisualLayerIDrawing(model.getVisual().getSingleSelected()) {
            @Override
            public void draw(IGraphics g, Row row, double width, double height) {
                Point2D mp = getPoint(0, row);
                if (mp != null) {
                    g.setColor(getColorTheme().getValue().getSelection());
                    if (model.getSizeAxisModel() != null) {
                        fillMarker(getMarkerSize(0, row) + getMarkerExtraSizeHighlight().getValue(), g, mp);
                    } else {
                        fillMarker(getMarkerSize(0, row) + getMarkerExtraSizeHighlight().getValue(), g, mp);
                    }
                }
            }
        };

        // Y2 counterpart of the single-selected marker: a dash in the selection color as wide as
        // the enlarged marker.
        IDrawing singleSelectedDrawing2 = new AbstractVisualLayerIDrawing(model.getVisual().getSingleSelected()) {
            @Override
            public void draw(IGraphics g, Row row, double width, double height) {
                Point2D mp = getPoint2(0, row);
                if (mp != null) {
                    g.setColor(getColorTheme().getValue().getSelection());
                    if (model.getSizeAxisModel() != null) {
                        double size = getMarkerSize(0, row) + getMarkerExtraSizeHighlight().getValue();
                        double radius = size / 2d;
                        g.drawLine(mp.getX() - radius, mp.getY(), mp.getX() + radius, mp.getY());
                    } else {
                        double size = getMarkerSize(0, row) + getMarkerExtraSizeHighlight().getValue();
                        double radius = size / 2d;
                        g.drawLine(mp.getX() - radius, mp.getY(), mp.getX() + radius, mp.getY());
                    }
                }
            }
        };

        // Same enlarged circle as the single-selected drawing, but this one is added as a density
        // layer that uses the theme's selected palette.
        IDrawing multiSelectedDrawing = new AbstractVisualLayerIDrawing(model.getVisual().getMultipleSelected()) {
            @Override
            public void draw(IGraphics g, Row row, double width, double height) {
                Point2D mp = getPoint(0, row);
                if (mp != null) {
                    g.setColor(getColorTheme().getValue().getSelection());
                    if (model.getSizeAxisModel() != null) {
                        fillMarker(getMarkerSize(0, row) + getMarkerExtraSizeHighlight().getValue(), g, mp);
                    } else {
                        fillMarker(getMarkerSize(0, row) + getMarkerExtraSizeHighlight().getValue(), g, mp);
                    }
                }
            }
        };

        // Paints the enlarged circle in the probing color, then repaints a normal-size circle in
        // the selection color if the row is also selected. This leaves a probing-colored rim; for
        // example, diameters 10 and 8 give a 1-pixel rim.
        IDrawing probedDrawing = new AbstractVisualLayerIDrawing(model.getVisual().getProbed()) {
            @Override
            public void draw(IGraphics g, Row row, double width, double height) {
                Point2D mp = getPoint(0, row);
                if (mp != null) {
                    if (model.getSizeAxisModel() != null) {
                        g.setColor(getColorTheme().getValue().getProbing());
                        fillMarker(getMarkerSize(0, row) + getMarkerExtraSizeHighlight().getValue(), g, mp);
                        if (model.getSelection().isSelected(row)) {
                            g.setColor(getColorTheme().getValue().getSelection());
                            fillMarker(getMarkerSize(0, row), g, mp);
                        }
                    } else {
                        g.setColor(getColorTheme().getValue().getProbing());
                        fillMarker(getMarkerSize(0, row) + getMarkerExtraSizeHighlight().getValue(), g, mp);
                        if (model.getSelection().isSelected(row)) {
                            g.setColor(getColorTheme().getValue().getSelection());
                            fillMarker(getMarkerSize(0, row), g, mp);
                        }
                    }
                }
            }
        };

        // Added first so every later layer paints over it; nothing is filled when the theme has no
        // background color.
        canvas.addLayer(new AbstractIDrawing() {
            @Override
            public void draw(IGraphics g, Point2D point, double width, double height, Rectangle clipBounds) {
                CPColor<Color> background = getColorTheme().getValue().getBackground();
                if (background != null) {
                    g.setColor(background);
                    g.fillRectangle2D(new Rectangle2D.Double(0, 0, width, height));
                }
            }
        });

        // The palette providers read the current theme each time they are called rather than
        // capturing it when the layer is built.
        if (getShowFiltered().getValue()) {
            canvas.addDensityLayer(getRendering().getValue(), filteredDrawing, new LinearPressure(), new CPCanvas.PaletteProvider() {
                @Override
                public FixedPalette getPalette() {
                    return getColorTheme().getValue().getGhostedPalette();
                }
            });
        }

        canvas.addDensityLayer(getRendering().getValue(), visibleDrawing, new LinearPressure(), new CPCanvas.PaletteProvider() {
            @Override
            public FixedPalette getPalette() {
                return getColorTheme().getValue().getVisiblePalette();
            }
        });

        // Color-mapped rows go into an averaging layer rather than a density layer.
        canvas.addAveragingLayer(getRendering().getValue(), colorMappedDrawing);

        canvas.addBufferedLayer(coloredDrawing);

        canvas.addDensityLayer(getRendering().getValue(), multiSelectedDrawing, new LinearPressure(), new CPCanvas.PaletteProvider() {
            @Override
            public FixedPalette getPalette() {
                return getColorTheme().getValue().getSelectedPalette();
            }
        });

        // Single-selected and probed markers are plain layers, placed above all density layers so
        // highlights stay readable.
        canvas.addLayer(singleSelectedDrawing);
        canvas.addLayer(probedDrawing);

        canvas.addDensityLayer(getRendering().getValue(), visibleDrawing2, new LinearPressure(), new CPCanvas.PaletteProvider() {
            @Override
            public FixedPalette getPalette() {
                return getColorTheme().getValue().getVisiblePalette();
            }
        });

        canvas.addLayer(singleSelectedDrawing2);

        // Probing is added before selection, so selection crosshairs paint over probing ones; both
        // use fixed translucent colors, not the theme.
        canvas.addLayer(new AnnotationIDrawing(model.getVisual().getAnnotationProbing(), factory.createRGBAColor(255, 150, 0, 200)));
        canvas.addLayer(new AnnotationIDrawing(model.getVisual().getAnnotationSelection(), factory.createRGBAColor(255, 100, 0, 200)));

        // Delegates to the view's current ColorTheme property, so the rubber band follows a
        // replaced theme.
        canvas.addLayer(new RubberbandDrawing(factory, getRubberBand()) {
            @Override
            protected Property<ColorTheme<Color>> getColorTheme() {
                return AbstractScatterPlotView.this.getColorTheme();
            }
        });
    }

    /**
     * Fills a circle of diameter markerSize centered on mp in whatever color the caller last set.
     * For example, size 10 at (50, 20) gives the bounding box (45, 15, 10, 10).
     */
    private void fillMarker(double markerSize, IGraphics g, Point2D mp) {
        double size = markerSize;
        double radius = size / 2d;
        g.fillCircle(new Rectangle2D.Double(mp.getX() - radius, mp.getY() - radius, size, size));
    }

    // Scatterplot options listener
    private final PropertiesListener<PropertyType> propertiesListener = new PropertiesListener<PropertyType>() {
        // Any option change, whatever its type, rebuilds every layer and then schedules an update.
        @Override public void propertyChanged(PropertyType name, PropertyEvent event) {
            createOverplots();
            scheduleUpdate();
        }
    };

    /**
     * A model change resets both range models to the full axis bounds, which discards any zoom
     * window.
     */
    private final ScatterPlotListener listener = new ScatterPlotListener() {
        @Override
        public void scatterPlotChanged() {
            resetXAxis();
            resetYAxis();
            scheduleUpdate();
        }
    };

    /**
     * Detaches every listener from the old model before swapping in the new one, then rebuilds the
     * layers so they wrap the new model's visual layers. After that it attaches listeners, syncs
     * the ranges and restarts the timer.
     */
    @Override
    public void setModel(ScatterPlotModel model) {
        // The detach conditions mirror the attach conditions below. Because axisSelectionListener
        // moves intervalListener whenever the selection changes, the currently selected axis's
        // interval is the one that holds it.
        if (this.model != null) {
            this.model.removeScatterPlotListener(listener);
            if (this.model.getX() != null) {
                this.model.getX().removeSingleSelectionListener(axisSelectionListener);
                if (this.model.getX().isActive() && this.model.getX().getSelected().getScaledInterval() != null) {
                    this.model.getX().getSelected().getScaledInterval().removeBoundedIntervalListener(intervalListener);
                }
            }
            if (this.model.getY() != null) {
                this.model.getY().removeSingleSelectionListener(axisSelectionListener);
                if (this.model.getY().isActive() && this.model.getY().getSelected().getScaledInterval() != null) {
                    this.model.getY().getSelected().getScaledInterval().removeBoundedIntervalListener(intervalListener);
                }
            }
        }
        this.model = model;
        // Runs before the listeners are attached; with a null model it does nothing.
        createOverplots();
        if (this.model != null) {
            this.model.addScatterPlotListener(listener);
            if (this.model.getX() != null) {
                MutableSingleSelection<AxisModel<Row, Column>> x = this.model.getX();
                x.addSingleSelectionListener(axisSelectionListener);
                if (x.isActive() && x.getSelected().getScaledInterval() != null) {
                    x.getSelected().getScaledInterval().addBoundedIntervalListener(intervalListener);
                }
            }
            if (this.model.getY() != null) {
                MutableSingleSelection<AxisModel<Row, Column>> y = this.model.getY();
                y.addSingleSelectionListener(axisSelectionListener);
                if (y.isActive() && y.getSelected().getScaledInterval() != null) {
                    y.getSelected().getScaledInterval().addBoundedIntervalListener(intervalListener);
                }
            }
        }
        // updateIntervals dereferences getX() and getY() without a null check, so a non-null model
        // here must also have both axis selections.
        if (this.model != null) {
            updateIntervals();
            updateAxisType();
            resetXAxis();
            resetYAxis();
        }
        // Restarting the timer ensures a refresh even when the new ranges equal the old ones and
        // the transform reports no change.
        timer.restart();
    }

    @Override
    public ScatterPlotModel getModel() {
        return model;
    }

    @Override
    public MutableBoundedInterval getXRangeModel() {
        return xRangeModel;
    }

    @Override
    public MutableBoundedInterval getYRangeModel() {
        return yRangeModel;
    }

    @Override
    public MutableTwoDScreenTransform getScreenTransform() {
        return screenTransform;
    }

    @Override
    public RubberBand getRubberBand() {
        return rubberBand;
    }

    /**
     * Prefers the axis's scaled interval and falls back to the raw axis minimum and maximum. It
     * sets both the bounds and the window to the full extent; for example, min 2 and max 10 give
     * setMinMax(2, 10) and setValue(2, 8). It does nothing when there is no X axis model.
     */
    public void resetXAxis() {
        if (model.getXAxisModel() != null) {
            if (model.getXAxisModel().getScaledInterval() != null) {
                double min = model.getXAxisModel().getScaledInterval().getMinimum();
                double max = model.getXAxisModel().getScaledInterval().getMaximum();
                xRangeModel.setMinMax(min, max);
                xRangeModel.setValue(min, max - min);
            } else {
                double min = model.getXAxisModel().getMinimum();
                double max = model.getXAxisModel().getMaximum();
                xRangeModel.setMinMax(min, max);
                xRangeModel.setValue(min, max - min);
            }
        }
    }

    /**
     * Y counterpart of resetXAxis, with the same fallback order and the same full-extent window.
     */
    public void resetYAxis() {
        if (model.getYAxisModel() != null) {
            if (model.getYAxisModel().getScaledInterval() != null) {
                double min = model.getYAxisModel().getScaledInterval().getMinimum();
                double max = model.getYAxisModel().getScaledInterval().getMaximum();
                yRangeModel.setMinMax(min, max);
                yRangeModel.setValue(min, max - min);
            } else {
                double min = model.getYAxisModel().getMinimum();
                double max = model.getYAxisModel().getMaximum();
                yRangeModel.setMinMax(min, max);
                yRangeModel.setValue(min, max - min);
            }
        }
    }

    /**
     * Changes only the visible windows, from corner coordinates to start plus extent; for example,
     * x1 = 2 and x2 = 5 give setValue(2, 3). The outer bounds stay as they were.
     */
    @Override
    public void zoom(boolean animate, double x1, double x2, double y1, double y2) {
        getXRangeModel().setValue(x1, x2 - x1);
        getYRangeModel().setValue(y1, y2 - y1);
    }

    /**
     * For each axis, uses the selected axis's scaled interval when the selection is active and has
     * one; otherwise it falls back to resetXAxis or resetYAxis. Both ranges are always resynced
     * together, then passed to the coordinator.
     */
    protected void updateIntervals() {
        MutableSingleSelection<AxisModel<Row, Column>> x = model.getX();
        MutableSingleSelection<AxisModel<Row, Column>> y = model.getY();

        if (x.isActive() && x.getSelected().getScaledInterval() != null) {
            double min = x.getSelected().getScaledInterval().getMinimum();
            double max = x.getSelected().getScaledInterval().getMaximum();
            xRangeModel.setMinMax(min, max);
            xRangeModel.setValue(min, max - min);
        } else {
            resetXAxis();
        }

        if (y.isActive() && y.getSelected().getScaledInterval() != null) {
            double min = y.getSelected().getScaledInterval().getMinimum();
            double max = y.getSelected().getScaledInterval().getMaximum();
            yRangeModel.setMinMax(min, max);
            yRangeModel.setValue(min, max - min);
        } else {
            resetYAxis();
        }

        if (rangesScreenTransformCoordinator != null) {
            rangesScreenTransformCoordinator.setRanges(xRangeModel, yRangeModel);
        }

        scheduleUpdate();
    }

    /**
     * One shared instance is registered on the selected X and Y scaled intervals; any change on
     * either interval resyncs both range models.
     */
    private final BoundedIntervalListener intervalListener = new BoundedIntervalListener() {
        @Override
        public void boundedIntervalChanged(BoundedIntervalEvent event) {
            updateIntervals();
        }
    };

    /**
     * Moves intervalListener from the previously selected axis's scaled interval to the new one,
     * so only the current axis's interval drives the ranges. updateAxisType runs before
     * updateIntervals so the axis type is already current when the ranges are recomputed.
     */
    private final SingleSelectionListener<AxisModel<Row, Column>> axisSelectionListener = new SingleSelectionListener<AxisModel<Row, Column>>() {
        @Override
        public void selectionChanged(SingleSelectionEvent<AxisModel<Row, Column>> event) {
            if (event.getPreviousSelection() != null && event.getPreviousSelection().getScaledInterval() != null) {
                event.getPreviousSelection().getScaledInterval().removeBoundedIntervalListener(intervalListener);
            }
            if (event.getCurrentSelection() != null && event.getCurrentSelection().getScaledInterval() != null) {
                event.getCurrentSelection().getScaledInterval().addBoundedIntervalListener(intervalListener);
            }
            updateAxisType();
            updateIntervals();
        }
    };

    protected abstract void updateAxisType();

    /**
     * Scans every active row and compares screen-space Euclidean distances. Ties keep the earlier
     * row, rows without a point are skipped, and the result is null when no row projects. For
     * example, with points at 3 and 5 pixels from the click, the first row wins.
     */
    @Override
    public Row getClosestRow(int x, int y) {
        double bestdistance = Double.MAX_VALUE;
        Row bestrow = null;
        VisualLayer<Row> visible = model.getVisual().getActive();
        for (Row row : visible) {
            Point2D p = getPoint(0, row);
            if (p != null) {
                double distance = Point2D.distance(p.getX(), p.getY(), x, y);
                if (distance < bestdistance) {
                    bestdistance = distance;
                    bestrow = row;
                }
            }
        }
        return bestrow;
    }

    /**
     * Returns the active rows whose projected point lies in rect, in the layer's iteration order;
     * the list is empty when none match.
     */
    @Override
    public List<Row> getRows(Rectangle2D rect) {
        VisualLayer<Row> visible = model.getVisual().getActive();
        List<Row> list = new ArrayList<Row>();
        for (Row row : visible) {
            Point2D p = getPoint(0, row);
            if (p != null) {
                if (rect.contains(p)) {
                    list.add(row);
                }
            }
        }
        return list;
    }

    /**
     * Each getter returns the live property held in the map, so a listener on it sees later
     * changes.
     */
    @Override
    public MutableProperty<Boolean> getShowFiltered() {
        return properties.getProperty(PropertyType.ShowFiltered);
    }

    @Override
    public MutableProperty<Boolean> getShowGrid() {
        return properties.getProperty(PropertyType.ShowGrid);
    }

    @Override
    public MutableProperty<Boolean> getAntialiasing() {
        return properties.getProperty(PropertyType.Antialiasing);
    }

    @Override
    public MutableProperty<CPCanvas.Rendering> getRendering() {
        return properties.getProperty(PropertyType.Rendering);
    }

    @Override
    public MutableProperty<Float> getGridThickness() {
        return properties.getProperty(PropertyType.GridThickness);
    }

    @Override
    public MutableProperty<CPColor<Color>> getShowColor() {
        return properties.getProperty(PropertyType.ShowColor);
    }

    @Override
    public MutableProperty<Boolean> getRegression() {
        return properties.getProperty(PropertyType.Regression);
    }

    @Override
    public MutableProperty<Double> getMarkerSize() {
        return properties.getProperty(PropertyType.MarkerSize);
    }

    @Override
    public MutableProperty<Integer> getMarkerExtraSizeHighlight() {
        return properties.getProperty(PropertyType.MarkerExtraSizeHighlight);
    }

    @Override
    public MutableProperty<ColorTheme<Color>> getColorTheme() {
        return properties.getProperty(PropertyType.ColorTheme);
    }

    @Override
    public MutableProperty<Boolean> getDisplayLabels() {
        return properties.getProperty(PropertyType.DisplayLabels);
    }

    @Override
    public MutableProperty<SizeProportion> getSizeProportion() {
        return properties.getProperty(PropertyType.SizeProportion);
    }

    /**
     * Swaps in the caller's property object for that key in the property map; this class keeps no
     * copy of the old one.
     */
    @Override
    public void setShowFiltered(MutableProperty<Boolean> showFiltered) {
        properties.replaceProperty(PropertyType.ShowFiltered, showFiltered);
    }

    @Override
    public void setRendering(MutableProperty<CPCanvas.Rendering> rendering) {
        properties.replaceProperty(PropertyType.Rendering, rendering);
    }

    @Override
    public void setAntialiasing(MutableProperty<Boolean> antialiasing) {
        properties.replaceProperty(PropertyType.Antialiasing, antialiasing);
    }

    @Override
    public void setColorTheme(MutableProperty<ColorTheme<Color>> colorTheme) {
        properties.replaceProperty(PropertyType.ColorTheme, colorTheme);
    }

    @Override
    public boolean isSelectionMode() {
        return isSelectionMode;
    }

    @Override
    public void setSelectionMode(boolean value) {
        isSelectionMode = value;
    }

    /**
     * The executor is a process-wide singleton, so every view shares the same worker threads.
     */
    private static final boolean MULTITHREADED = true;
    private static final VisualizationExecutorService executor = VisualizationExecutorService.getInstance();

    /**
     * Adapts a model visual layer to a canvas drawing. It subscribes to the layer only while the
     * drawing itself has listeners, forwarding each layer change as notifyIDrawingChanged, and
     * subclasses supply the per-row draw.
     */
    public abstract class AbstractVisualLayerIDrawing extends AbstractIDrawing {
        private final VisualLayer<Row> visualLayer;
        private final VisualListener visualListener = new VisualListener() {
            @Override
            public void visualChanged() {
                notifyIDrawingChanged();
            }
        };

        protected AbstractVisualLayerIDrawing(VisualLayer<Row> visualLayer) {
            this.visualLayer = visualLayer;
        }

        @Override
        protected void firstListenerAdded() {
            visualLayer.addVisualListener(visualListener);
        }

        @Override
        protected void lastListenerRemoved() {
            visualLayer.removeVisualListener(visualListener);
        }

        /**
         * Follows the layer's own active flag; subclasses may narrow it, as the filtered drawing
         * does with ShowFiltered.
         */
        @Override
        public boolean isActive() {
            return visualLayer.isActive();
        }

        /**
         * Empty layers draw nothing. Rows are drawn one after another when the graphics object is
         * not thread-safe; otherwise they are split into contiguous blocks drawn concurrently on
         * the same graphics object.
         */
        @Override
        public void draw(final IGraphics g, final Point2D point, final double gw, final double gh, final Rectangle clipBounds) {
            if (visualLayer.getObjectCount() > 0) {
                if (!MULTITHREADED || !g.isThreadSafe()) {
                    for (Row row : visualLayer) {
                        draw(g, row, gw, gh);
                    }
                } else {
                    // we create a number of threads (using an executor service)
                    // and split the data into block to process
                    final int nTasks = Math.min(executor.getAvailableProcessors(), visualLayer.getObjectCount());
                    // nTasks is at least 1 whenever rows exist, so the division is safe, and the
                    // last task takes the remainder. For example, 10 rows and 4 processors give 2
                    // rows per task and blocks [0,2), [2,4), [4,6) and [6,10).
                    final int nRowsPerTask = visualLayer.getObjectCount() / nTasks;

                    List<Callable<Object>> todo = new ArrayList<Callable<Object>>(nTasks);
                    for (int nTask = 0; nTask < nTasks; ++nTask) {
                        final int fromRow = nTask * nRowsPerTask;
                        final int toRow = nTask < nTasks-1 ? fromRow + nRowsPerTask : visualLayer.getObjectCount();
                        todo.add(new Callable<Object>() {
                            private final int from = fromRow;
                            private final int to = toRow;

                            @Override
                            public Object call() throws Exception {
                                // Passes to - 1 as the last index, so each block ends just before
                                // the next block's first row.
                                for (Row row : visualLayer.iterable(from, to - 1)) {
                                    draw(g, row, gw, gh);
                                }
                                return null;
                            }
                        });
                    }

                    try {
                        // invokeAll waits for every task, and get() rethrows a task's failure;
                        // failures are printed one by one, so a failing block does not stop the
                        // other blocks' rows from being drawn.
                        List<Future<Object>> answers = executor.getExecutor().invokeAll(todo);
                        for (Future<Object> answer : answers) {
                            try {
                                answer.get();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.getCause().printStackTrace();
                            }
                        }
                    } catch (InterruptedException e) {
                        // ignore
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Per-row hook; width and height are the full drawing size passed to the outer draw.
         */
        public abstract void draw(IGraphics g, Row row, double width, double height);
    }

    /**
     * Projects a row's scaled X and Y values through the screen transform. It returns null when
     * either axis model is missing or either value is null. Layer 0 is used for the data markers
     * and layer 1 for annotations.
     */
    Point2D getPoint(int layer, Row row) {
        if (model.getXAxisModel() != null && model.getYAxisModel() != null) {
            Number xValue = model.getXAxisModel().getScaledValue(layer, row);
            Number yValue = model.getYAxisModel().getScaledValue(layer, row);
            if (xValue != null && yValue != null) {
                return new Point2D.Double(
                        screenTransform.getX().worldToScreenPrecise(xValue.doubleValue()),
                        screenTransform.getY().worldToScreenPrecise(yValue.doubleValue()));
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Uses the Y2 axis for the vertical value but converts it with the same Y screen transform as
     * the primary axis.
     */
    Point2D getPoint2(int layer, Row row) {
        if (model.getXAxisModel() != null && model.getY2AxisModel() != null) {
            Number xValue = model.getXAxisModel().getScaledValue(layer, row);
            Number yValue = model.getY2AxisModel().getScaledValue(layer, row);
            if (xValue != null && yValue != null) {
                return new Point2D.Double(
                        screenTransform.getX().worldToScreenPrecise(xValue.doubleValue()),
                        screenTransform.getY().worldToScreenPrecise(yValue.doubleValue()));
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Only the X pixel; annotations fall back to it for a vertical line when a row has no full
     * point.
     */
    Double getXLine(int layer, Row row) {
        if (model.getXAxisModel() != null) {
            Number xValue = model.getXAxisModel().getScaledValue(layer, row);
            if (xValue != null) {
                return screenTransform.getX().worldToScreenPrecise(xValue.doubleValue());
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Only the Y pixel; annotations try this before getXLine when a row has no full point.
     */
    Double getYLine(int layer, Row row) {
        if (model.getYAxisModel() != null) {
            Number yValue = model.getYAxisModel().getScaledValue(layer, row);
            if (yValue != null) {
                return screenTransform.getY().worldToScreenPrecise(yValue.doubleValue());
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Without a size axis, returns MarkerSize truncated to an int (8.7 gives 8). With one, maps
     * the value from [min, max] onto [1, M], where M is that truncated size; Area mode first takes
     * 2√(x/π) so circle area grows linearly. For example, min 0, max 100, M 8 and value 25: Area
     * gives 1 + 0.5·7 = 4.5, Linear gives 1 + 0.25·7 = 2.75. A null value returns 0.
     */
    private double getMarkerSize(int layer, Object row) {
        AxisModel sizeAxisModel = model.getSizeAxisModel();
        if (sizeAxisModel != null) {
            Number value = sizeAxisModel.getValue(layer, row);
            if (value != null) {
                if (getSizeProportion().getValue() == SizeProportion.Area) {
                    double range = 2d * Math.sqrt((sizeAxisModel.getMaximum() - sizeAxisModel.getMinimum()) / Math.PI);
                    double v = 2d * Math.sqrt((value.doubleValue() - sizeAxisModel.getMinimum()) / Math.PI);
                    return 1d + v * (getMarkerSize().getValue().intValue() - 1d) / range;
                } else {
                    double range = sizeAxisModel.getMaximum() - sizeAxisModel.getMinimum();
                    double v = value.doubleValue() - sizeAxisModel.getMinimum();
                    return 1d + v * (getMarkerSize().getValue().intValue() - 1d) / range;
                }
            } else {
                return 0;
            }
        } else {
            return getMarkerSize().getValue().intValue();
        }
    }

    /**
     * Draws a crosshair with a marker for each row in an annotation selection, always on layer 1
     * and in one fixed color. It listens through addWeakSelectionListener and repaints on every
     * selection change.
     */
    private class AnnotationIDrawing extends AbstractIDrawing {
        private final Selection<Object> selection;
        private final CPColor<Color> color;

        public AnnotationIDrawing(Selection<Object> selection, CPColor<Color> color) {
            this.selection = selection;
            this.color = color;
            selection.addWeakSelectionListener(selectionListener);
        }

        @Override
        public boolean isActive() {
            return true;
        }

        /**
         * A row with a full point gets lines spanning the whole width and height plus a marker.
         * With only a Y value it gets a horizontal line, otherwise a vertical line if X is known,
         * and nothing if neither is known. Without a size axis the marker is MarkerSize plus the
         * highlight, for example 8 + 2 = 10.
         */
        @Override
        public void draw(IGraphics g, Point2D point, double width, double height, Rectangle clipBounds) {
            g.setColor(color);
            for (Object row : selection) {
                Point2D mp = getPoint(1, (Row) row);
                if (mp != null) {
                    g.drawLine(mp.getX(), 0, mp.getX(), height);
                    g.drawLine(0, mp.getY(), width, mp.getY());
                    if (model.getSizeAxisModel() != null) {
                        fillMarker(getMarkerSize(1, row), g, mp);
                    } else {
                        fillMarker(getMarkerSize(1, row) + getMarkerExtraSizeHighlight().getValue(), g, mp);
                    }
                } else {
                    Double y = getYLine(1, (Row) row);
                    if (y != null) {
                        g.drawLine(0, y, width, y);
                    } else {
                        Double x = getXLine(1, (Row) row);
                        if (x != null) {
                            g.drawLine(x, 0, x, height);
                        }
                    }
                }
            }
        }

        /**
         * Instance initializers run before the constructor body, so this field is already set when
         * the constructor registers it.
         */
        private final SelectionListener<Object> selectionListener = new SelectionListener<Object>() {
            @Override
            public void selectionChanged(SelectionEvent<Object> event) {
                notifyIDrawingChanged();
            }
        };
    }
}
