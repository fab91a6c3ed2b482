/*
 * Renders a Web Mercator map plot of model rows onto a cross-platform canvas and converts between
 * longitude/latitude, projected world coordinates and screen pixels. Two bounded interval models,
 * one for longitude and one for Mercator y, drive a 2D screen transform that maps world values to
 * pixels. Each transform change restarts a timer, and the canvas refreshes only when the timer
 * fires. `setModel` subscribes to the model, rebuilds a stack of canvas layers over the model's
 * visual layers and resets both axes. Hit testing, rubber-band selection and drawing all use
 * screen-space shapes built from JTS geometries through the same transform.
 */
package com.daltevex.cartoplot;

import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.properties.implementation.EnumProperties;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import com.daltevex.selection.SingleSelection;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.igraphics.Point2D;
import com.daltevex.igraphics.Rectangle;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.Shape;
import com.daltevex.igraphics.AbstractIDrawing;
import com.daltevex.igraphics.IDrawing;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.colortheme.LightColorTheme;
import com.daltevex.igraphics.pressure.LinearPressure;
import com.daltevex.palette.FixedPalette;
import com.daltevex.timer.CPTimer;
import com.daltevex.timer.CPTimerListener;
import com.daltevex.transform.RangesScreenTransformCoordinator;
import com.daltevex.transform.ScreenTransformEvent;
import com.daltevex.transform.ScreenTransformListener;
import com.daltevex.transform.twod.MutableTwoDScreenTransform;
import com.daltevex.transform.twod.SimpleTwoDScreenTransform;
import com.daltevex.transform.twod.TwoDScreenTransform;
import com.daltevex.visual.VisualLayer;
import com.daltevex.visual.VisualListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;

/**
 * Subclasses supply `scheduleUpdate` and `repaint`. The rest of the view's state (ranges,
 * transform, properties, rubber band) lives here and is wired up in the constructor.
 */
public abstract class AbstractCartoPlotView<Component, Color, Row, Column> implements CartoPlotView<Component, Color, Row, Column> {
    private CartoPlotModel<Color, Row, Column> model;
    protected CPCanvas<Component> canvas;
    private CPFactory<?, ?, ?, Color> factory;

    protected final CPTimer timer;

    /**
     * Read only once, when the `converter` field is initialized; that happens during construction,
     * so the converter gets the value 0.0.
     */
    private double resolution = 0.0;

    /**
     * Holds the rubber-band rectangle in world coordinates. An empty selection means no drag is in
     * progress.
     */
    private MutableSingleSelection<Rectangle2D> rubberBand = new SimpleSingleSelection<Rectangle2D>();
    private final RubberbandDrawing rubberbandDrawing = new RubberbandDrawing(rubberBand);
    private boolean isSelectionMode = true;
    private RangesScreenTransformCoordinator rangesScreenTransformCoordinator = null;

    private static final float rubberbandStroke = 1;

    protected final MutableProperties<PropertyType> properties = new EnumProperties<PropertyType>(PropertyType.class);

    private static final boolean MULTITHREADED = false;
    /**
     * Clamped to at least 1 so the pool sizes computed from it stay non-negative.
     */
    private static final int nAvailableProcessors = Math.max(Runtime.getRuntime().availableProcessors(), 1);
    private static ExecutorService executor;

    /**
     * Holds longitude in degrees; the y model below holds Mercator y, not latitude.
     */
    protected final MutableBoundedInterval xRangeModel;
    protected final MutableBoundedInterval yRangeModel;
    protected final MutableTwoDScreenTransform screenTransform;

    public AbstractCartoPlotView(CPFactory<Component, ?, ?, Color> factory) {
        this.canvas = factory.createCanvas();
        this.factory = factory;
        this.executor = factory.newFixedThreadPool(AbstractCartoPlotView.class.getSimpleName(), nAvailableProcessors / 2, nAvailableProcessors);

        properties.createProperty(PropertyType.ShowFiltered, Boolean.TRUE);
        properties.createProperty(PropertyType.Antialiasing, Boolean.TRUE);
        properties.createProperty(PropertyType.Rendering, CPCanvas.Rendering.AlphaBlended);
        properties.createProperty(PropertyType.DoubleBuffered, Boolean.TRUE);
        properties.createProperty(PropertyType.ColorTheme, new LightColorTheme<Color>(factory));
        properties.createProperty(PropertyType.DrawTileGrid, false);
        properties.createProperty(PropertyType.TileEffect, TileEffect.None);
        properties.createProperty(PropertyType.Wrap, false);

        // The y model uses the argument pattern (start, extent, minimum, maximum), and this call
        // follows it: the whole longitude span from -180 to 180, width 360.
        xRangeModel = new SimpleBoundedInterval(-180, 360, -180, 180);

        // 85.0511 degrees is the latitude that projects to about 180, so lat2y(85.0511) is about
        // 180 and lat2y(-85.0511) is about -180. The y range therefore also spans about 360 units.
        final double start = lat2y(-85.0511);
        final double end = lat2y(85.0511);
        yRangeModel = new SimpleBoundedInterval(start, (end - start), start, end);
                              
        // The world aspect ratio comes out close to 360 / 360 = 1 here. `resetYAxis` recomputes it
        // after the model supplies its own bounds.
        screenTransform = new SimpleTwoDScreenTransform(xRangeModel, yRangeModel, 0, 0, xRangeModel.getExtent() / yRangeModel.getExtent());

        // Refreshes are routed through this timer so that screen transform changes reach the
        // canvas only when the timer fires.
        timer = factory.createTimer("CartoPlotResizer", 50, true, new CPTimerListener() {
            public void timerTriggered() {
                // Always wait until the canvas component has a valid size
                if (canvas.getWidth() > 0 && canvas.getHeight() > 0) {
                    canvas.refresh();
                }
            }
        });

        // Keeps the transform's pixel size in step with the canvas. The resulting transform change
        // restarts the timer as well.
        canvas.addCanvasListener(new CPCanvas.CanvasListener() {
            public void sizeChange(int width, int height) {
                screenTransform.setScreenSize(width, height);
            }
        });

        screenTransform.addScreenTransformListener(new ScreenTransformListener() {
            @Override
            public void transformChanged(ScreenTransformEvent event) {
                timer.restart();
            }
        });

        // Must come after the range models exist, because the coordinator it creates wraps both of
        // them.
        setMaintainAspectRatio(true);
    }

    /**
     * Detaches from the old model first, so its change events no longer reset this view's axes.
     * The layers are rebuilt only after `this.model` is set, because `populateOverplots` reads the
     * visual layers through `getModel()`. Passing null leaves the existing canvas layers and axis
     * ranges as they are.
     */
    public void setModel(CartoPlotModel model) {
        if (this.model != null) {
            this.model.removeCartoPlotListener(listener);
        }

        this.model = model;
        createOverplots();

        if (this.model != null) {
            this.model.addCartoPlotListener(listener);
        }

        resetXAxis();
        resetYAxis();

        timer.restart();
    }
    public CartoPlotModel getModel() {
        return model;
    }

    public MutableBoundedInterval getXRangeModel() {
        return xRangeModel;
    }

    public MutableBoundedInterval getYRangeModel() {
        return yRangeModel;
    }

    public TwoDScreenTransform getScreenTransform() {
        return screenTransform;
    }

    public void setMaintainAspectRatio(boolean maintainAspectRatio) {
        // The coordinator's presence is the aspect-ratio flag: it is created when the option is
        // turned on and detached with null ranges when turned off. `isMaintainAspectRatio` reads
        // that same presence.
        if (maintainAspectRatio && rangesScreenTransformCoordinator == null) {
            rangesScreenTransformCoordinator = new RangesScreenTransformCoordinator(xRangeModel, yRangeModel);
        } else if (!maintainAspectRatio && rangesScreenTransformCoordinator != null) {
            rangesScreenTransformCoordinator.setRanges(null, null);
            rangesScreenTransformCoordinator = null;
        }

        screenTransform.setMaintainAspectRatio(maintainAspectRatio);
    }

    public boolean isMaintainAspectRatio() {
        return rangesScreenTransformCoordinator != null;
    }

    @Override
    public void zoom(boolean animate, double x1, double x2, double y1, double y2) {
        getXRangeModel().setValue(x1, x2 - x1);
        getYRangeModel().setValue(y1, y2 - y1);
    }

    /**
     * Does not touch the world aspect ratio; `resetYAxis` recomputes it from both extents. Callers
     * therefore reset X before Y.
     */
    public void resetXAxis() {
        if (model != null && model.getXAxisModel() != null) {
            final double min = model.getXAxisModel().getMinimum();
            final double max = model.getXAxisModel().getMaximum();
            xRangeModel.setMinMax(min, max);
            xRangeModel.setValue(min, max - min);
        }
    }

    public void resetYAxis() {
        if (model != null && model.getYAxisModel() != null) {
            // Model latitude bounds are projected before they are stored. For example, -85.0511
            // and 85.0511 give a range of about -180 to 180 with extent 360.
            final double min = lat2y(model.getYAxisModel().getMinimum());
            final double max = lat2y(model.getYAxisModel().getMaximum());
            yRangeModel.setMinMax(min, max);
            yRangeModel.setValue(min, max - min);
            screenTransform.setWorldAspectRatio(xRangeModel.getExtent() / yRangeModel.getExtent());
        }
    }

    protected abstract void scheduleUpdate();

    protected abstract void repaint();

    /**
     * Returns the row that is closest to screen coordinate (x,y) or <code>null</code> if no record is visible.
     *
     * @param x screen coordinate x
     * @param y screen coordinate y
     */
    public Row getClosestRow(int x, int y) {
        // Two passes. The first looks for a row whose screen shape contains the point and stops at
        // the first hit, leaving the distance at 0. Only if none contains it does the second pass
        // pick the row whose centroid is nearest. Both passes skip rows without geometry. The
        // result is null when no row qualifies.
        double bestdistance = Double.MAX_VALUE;
        Row bestrow = null;
        final VisualLayer<Row> visible = getModel().getVisual().getActive();

        for (final Row row : visible) {
            Shape p = getShape(row);

            if (p != null && p.contains(new Point2D.Double(x, y))) {
                bestdistance = 0;
                bestrow = row;
                break;
            }
        }

        if (bestdistance > 0) {
            for (final Row row : visible) {
                Point2D p = getPoint(row);

                if (p != null) {
                    double distance = Point2D.distance(p.getX(), p.getY(), x, y);
                    if (distance < bestdistance) {
                        bestdistance = distance;
                        bestrow = row;
                    }
                }
            }
        }

        return bestrow;
    }

    /**
     * `rect` must be in screen pixels, because `getShape` returns shapes already mapped to the
     * screen; `getRubberBandScreen` gives a rectangle in that form. Rectangular shapes use the
     * local `intersects`, which returns nothing for a rectangle of zero or negative width or
     * height.
     */
    public List<Row> getRows(Rectangle2D rect) {
        final VisualLayer<Row> visible = getModel().getVisual().getActive();
        List list = new ArrayList<Row>();
        for (final Row row : visible) {
            Shape p = getShape(row);

            if (p != null) {
                if (p instanceof Rectangle2D) {
                    if (intersects((Rectangle2D) p, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight())) {
                        list.add(row);
                    }
                } else if (p.intersects(rect)) {
                    list.add(row);
                }
            }
        }

        return list;
    }


    /**
     * Returns whether the rectangle intersects the specified rectangle area.
     *
     * @param s the rectangle
     * @param x the X coordinate of the specified rectangle area
     * @param y the Y coordinate of the specified rectangle area
     * @param w the width of the specified rectangle area
     * @param h the height of the specified rectangle area
     */
    private boolean intersects(Rectangle2D s, double x, double y, double w, double h) {
        // Rejects empty or inverted areas before the overlap test.
        if (w <= 0 || h <= 0) {
            return false;
        }
        double x0 = s.getX();
        double y0 = s.getY();
        // The inequalities are strict, so rectangles that only share an edge do not count.
        // Example: s spans x 0 to 10 and the area starts at x = 10; then 10 < 0 + 10 is false, and
        // the result is false.
        return (x + w > x0 &&
                y + h > y0 &&
                x < x0 + s.getWidth() &&
                y < y0 + s.getHeight());
    }


    public boolean isSelectionMode() {
        return isSelectionMode;
    }

    public void setSelectionMode(boolean value) {
        isSelectionMode = value;
    }

    /**
     * Anchors a zero-size rectangle at the pressed point, converted to world coordinates. This
     * also makes the rubber band active.
     */
    public void startRubberBand(int x, int y) {
        double xWorld = screenTransform.getX().screenToWorld(x);
        double yWorld = screenTransform.getY().screenToWorld(y);
        rubberBand.setSelected(new Rectangle2D.Double(xWorld, yWorld, 0, 0));
    }

    /**
     * Keeps the anchor and stores the signed offset to the current point. Width or height turns
     * negative when the drag goes left or up, and `getRubberBandScreen` normalizes that. Moves
     * before a start are ignored.
     */
    public void stretchRubberBand(int x, int y) {
        if (rubberBand.isActive()) {
            double xWorld = screenTransform.getX().screenToWorld(x);
            double yWorld = screenTransform.getY().screenToWorld(y);

            Rectangle2D r = rubberBand.getSelected();
            rubberBand.setSelected(new Rectangle2D.Double(r.getX(), r.getY(), xWorld - r.getX(), yWorld - r.getY()));
        }
    }

    /**
     * Clearing the selection fires the rubber-band listener, so the drawing is told to repaint and
     * reports itself inactive.
     */
    public void stopRubberBand() {
        rubberBand.clearSelection();
    }

    public SingleSelection<Rectangle2D> getRubberBand() {
        return rubberBand;
    }

    public Rectangle2D getRubberBandScreen() {
        if (rubberBand.isActive()) {
            return worldToScreen(rubberBand.getSelected()).normalize();
        }

        return null;
    }

    /**
     * Screen y usually runs opposite to world y, so the projected corners are reordered. Example:
     * world minY projects to 300 and maxY to 100; the result has minY 100 and height 200.
     */
    public Rectangle worldToScreen(Rectangle2D r) {
        int x1 = (int) Math.round(screenTransform.getX().worldToScreenPrecise(r.getMinX()));
        int x2 = (int) Math.round(screenTransform.getX().worldToScreenPrecise(r.getMaxX()));
        int y1 = (int) Math.round(screenTransform.getY().worldToScreenPrecise(r.getMinY()));
        int y2 = (int) Math.round(screenTransform.getY().worldToScreenPrecise(r.getMaxY()));

        int minX = Math.min(x1, x2);
        int maxX = Math.max(x1, x2);
        int minY = Math.min(y1, y2);
        int maxY = Math.max(y1, y2);
        int width = maxX - minX;
        int height = maxY - minY;

        return new Rectangle(minX, minY, width, height);
    }


    /**
     * Each accessor returns the property object created in the constructor, or the one that
     * replaced it later.
     */
    public MutableProperty<Boolean> getShowFiltered() {
        return properties.getProperty(PropertyType.ShowFiltered);
    }
    public MutableProperty<Boolean> getAntialiasing() {
        return properties.getProperty(PropertyType.Antialiasing);
    }

    public MutableProperty<CPCanvas.Rendering> getRendering() {
        return properties.getProperty(PropertyType.Rendering);
    }

    public MutableProperty<Boolean> getDoubleBuffered() {
        return properties.getProperty(PropertyType.DoubleBuffered);
    }

    public MutableProperty<Boolean> getDrawTileGrid() {
        return properties.getProperty(PropertyType.DrawTileGrid);
    }

    public MutableProperty<CartoPlotView.TileEffect> getTileEffect() {
        return properties.getProperty(PropertyType.TileEffect);
    }

    public MutableProperty<Boolean> getWrap() {
        return properties.getProperty(PropertyType.Wrap);
    }

    /**
     * These setters swap in the caller's property object instead of setting a value, so several
     * views can be handed one shared property.
     */
    public void setShowFiltered(MutableProperty<Boolean> showFiltered) {
        properties.replaceProperty(PropertyType.ShowFiltered, showFiltered);
    }

    public void setRendering(MutableProperty<CPCanvas.Rendering> rendering) {
        properties.replaceProperty(PropertyType.Rendering, rendering);
    }

    public void setAntialiasing(MutableProperty<Boolean> antialiasing) {
        properties.replaceProperty(PropertyType.Antialiasing, antialiasing);
    }

    public MutableProperty<ColorTheme<Color>> getColorTheme() {
        return properties.getProperty(PropertyType.ColorTheme);
    }

    public void setColorTheme(MutableProperty<ColorTheme<Color>> colorTheme) {
        properties.replaceProperty(PropertyType.ColorTheme, colorTheme);
    }

    /**
     * Inverse of `lat2y`: it maps Mercator y in degrees back to latitude, so y2lat(lat2y(a)) gives
     * a back. Both map 0 to 0.
     */
    public static double y2lat(double aY) {
        return Math.toDegrees(2 * Math.atan(Math.exp(Math.toRadians(aY))) - Math.PI / 2);
    }

    /**
     * Spherical Mercator y expressed in degrees, so that it shares units with longitude. Example:
     * lat2y(85.0511) is about 180.
     */
    public static double lat2y(double aLat) {
        return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(aLat) / 2)));
    }

    /**
     * Only north and south are projected; west and east stay in longitude degrees, matching the
     * two range models. Example: tile (0, 0) at zoom 0 gives the rectangle (-180, about -180, 360,
     * about 360).
     */
    protected Rectangle2D tile2boundingBox(int x, int y, int zoom) {
        double north = tile2lat(y, zoom);
        double south = tile2lat(y + 1, zoom);
        double west = tile2lon(x, zoom);
        double east = tile2lon(x + 1, zoom);

        north = lat2y(north);
        south = lat2y(south);
        return new Rectangle2D.Double(west, south, east - west, north - south);
    }

    static double tile2lon(int x, int z) {
        // Example: x = 1 at z = 1 gives 1 / 2 * 360 - 180 = 0, the western edge of the eastern
        // tile.
        return x / Math.pow(2.0, z) * 360.0 - 180;
    }

    static double tile2lat(int y, int z) {
        // Example: y = 0 at z = 1 gives n = pi and atan(sinh(pi)), about 85.0511 degrees, the top
        // edge of the tile grid.
        double n = Math.PI - (2.0 * Math.PI * y) / Math.pow(2.0, z);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    /*
    Get the y based on the lat and zoom factor.
    */
    protected static int getTileY(double lat, int zoom) {
        // Example: lat 0 at zoom 1 gives tan(0) + 1 / cos(0) = 1 and log(1) = 0, so (1 - 0) / 2 *
        // 2 = 1.
        return (int) Math.floor((1 - Math.log(Math.tan(Math.toRadians(lat)) +
                1 / Math.cos(Math.toRadians(lat))) / Math.PI) / 2 *
                (1 << zoom));
    }

    protected static int getTileX(double lon, int zoom) {
        // Example: lon 0 at zoom 2 gives 180 / 360 * 4 = 2.
        return (int) Math.floor((lon + 180) / 360 * (1 << zoom));
    }

    /**
     * Drops every existing canvas layer before repopulating, so repeated calls never stack
     * duplicate layers. Without a model nothing is removed.
     */
    protected void createOverplots() {
        if (getModel() != null) {
            canvas.removeAllLayers();
            populateOverplots();
        }
    }

    /**
     * Marker radius rises with importance: 2 for filtered rows, 4 for visible and colored rows, 6
     * for selected and probed rows. Polygon geometries are filled, or outlined where the
     * fill-selected flag is off.
     */
    protected void populateOverplots() {
        IDrawing filteredDrawing = new AbstractVisualLayerIDrawing(getModel().getVisual().getFiltered()) {
            // Hides the filtered rows whenever ShowFiltered is false, whatever the visual layer's
            // own state.
            public boolean isActive() {
                return getShowFiltered().getValue() && super.isActive();
            }

            public void draw(IGraphics g, Row row, double width, double height) {
                if (getModel().isPointGeometry()) {
                    Point2D mp = getPoint(row);
                    if (mp != null) {
                        int radius = 2;
                        g.fillCircle(new Rectangle2D.Double(mp.getX() - radius, mp.getY() - radius, radius * 2, radius * 2));
                    }
                } else {
                    Shape mp = getShape(row);
                    if (mp != null) {
                        g.fillShape(mp);
                    }
                }
            }
        };

        IDrawing visibleDrawing = new AbstractVisualLayerIDrawing(getModel().getVisual().getVisible()) {
            public void draw(IGraphics g, Row row, double width, double height) {
                if (getModel().isPointGeometry()) {
                    Point2D mp = getPoint(row);
                    if (mp != null) {
                        int radius = 4;
                        g.fillCircle(new Rectangle2D.Double(mp.getX() - radius, mp.getY() - radius, radius * 2, radius * 2));
                    }
                } else {
                    Shape mp = getShape(row);
                    if (mp != null) {
                        g.fillShape(mp);
                    }
                }
            }
        };


        IDrawing colorMappedDrawing = new AbstractVisualLayerIDrawing(getModel().getVisual().getColorMapped()) {
            public void draw(IGraphics g, Row row, double width, double height) {
                if (getModel().isPointGeometry()) {
                    Point2D mp = getPoint(row);
                    if (mp != null) {
                        g.setColor(getModel().getColorMapping().getColor(row));
                        int radius = 4;
                        g.fillCircle(new Rectangle2D.Double(mp.getX() - radius, mp.getY() - radius, radius * 2, radius * 2));
                    }
                } else {
                    Shape mp = getShape(row);
                    if (mp != null) {
                        g.setColor(getModel().getColorMapping().getColor(row));
                        g.fillShape(mp);
                    }
                }
            }
        };

        IDrawing coloredDrawing = new AbstractVisualLayerIDrawing(getModel().getVisual().getColored()) {
            public void draw(IGraphics g, Row row, double width, double height) {
                if (getModel().isPointGeometry()) {
                    Point2D mp = getPoint(row);
                    if (mp != null) {
                        g.setColor(getModel().getColoring().getColor(row));
                        int radius = 4;
                        g.fillCircle(new Rectangle2D.Double(mp.getX() - radius, mp.getY() - radius, radius * 2, radius * 2));
                    }
                } else {
                    Shape mp = getShape(row);
                    if (mp != null) {
                        g.setColor(getModel().getColoring().getColor(row));
                        g.fillShape(mp);
                    }
                }
            }
        };

        IDrawing singleSelectedDrawing = new AbstractVisualLayerIDrawing(getModel().getVisual().getSingleSelected()) {
            public void draw(IGraphics g, Row row, double width, double height) {
                if (getModel().isPointGeometry()) {
                    Point2D mp = getPoint(row);
                    if (mp != null) {
                        g.setColor(getColorTheme().getValue().getSelection());
                        int radius = 6;
                        g.fillCircle(new Rectangle2D.Double(mp.getX() - radius, mp.getY() - radius, radius * 2, radius * 2));
                    }
                } else {
                    Shape mp = getShape(row);
                    if (mp != null) {
                        g.setColor(getColorTheme().getValue().getSelection());
                        final MutableProperty<Boolean> fillSelected = getModel().getFillSelected();
                        if (fillSelected.getValue()) {
                            g.fillShape(mp);
                        } else {
                            g.drawShape(mp);
                        }
                    }
                }
            }
        };

        IDrawing multiSelectedDrawing = new AbstractVisualLayerIDrawing(getModel().getVisual().getMultipleSelected()) {
            public void draw(IGraphics g, Row row, double width, double height) {
                if (getModel().isPointGeometry()) {
                    Point2D mp = getPoint(row);
                    if (mp != null) {
                        g.setColor(getColorTheme().getValue().getSelection());
                        int radius = 6;
                        g.fillCircle(new Rectangle2D.Double(mp.getX() - radius, mp.getY() - radius, radius * 2, radius * 2));
                    }
                } else {
                    Shape mp = getShape(row);
                    if (mp != null) {
                        g.setColor(getColorTheme().getValue().getSelection());
                        final MutableProperty<Boolean> fillSelected = getModel().getFillSelected();
                        if (fillSelected.getValue()) {
                            g.fillShape(mp);
                        } else {
                            g.drawShape(mp);
                        }
                    }
                }
            }
        };

        IDrawing probedDrawing = new AbstractVisualLayerIDrawing(getModel().getVisual().getProbed()) {
            public void draw(IGraphics g, Row row, double width, double height) {
                if (getModel().isPointGeometry()) {
                    Point2D mp = getPoint(row);
                    if (mp != null) {
                        g.setColor(getColorTheme().getValue().getProbing());
                        int radius = 6;
                        g.fillCircle(new Rectangle2D.Double(mp.getX() - radius, mp.getY() - radius, radius * 2, radius * 2));

                        // A selected row that is also probed gets a radius-4 selection dot inside
                        // its radius-6 probe dot, so both states stay visible.
                        if (getModel().getSelection().isSelected(row)) {
                            g.setColor(getColorTheme().getValue().getSelection());
                            radius = 4;
                            g.fillCircle(new Rectangle2D.Double(mp.getX() - radius, mp.getY() - radius, radius * 2, radius * 2));
                        }
                    }
                } else {
                    Shape mp = getShape(row);
                    if (mp != null) {
                        final MutableProperty<Boolean> fillSelected = getModel().getFillSelected();
                        // When filled, the selection fill goes first and the probe outline on top.
                        // Otherwise a 3-pixel probe outline is drawn under a 1-pixel selection
                        // outline. The line width is set back to 1 so later drawings are not
                        // affected.
                        if (fillSelected.getValue()) {
                            if (getModel().getSelection().isSelected(row)) {
                                g.setColor(getColorTheme().getValue().getSelection());
                                g.fillShape(mp);
                            }
                            g.setColor(getColorTheme().getValue().getProbing());
                            g.drawShape(mp);
                        } else {
                            if (getModel().getSelection().isSelected(row)) {
                                g.setLineWidth(3);
                                g.setColor(getColorTheme().getValue().getProbing());
                                g.drawShape(mp);
                                g.setLineWidth(1);
                                g.setColor(getColorTheme().getValue().getSelection());
                                g.drawShape(mp);
                            } else {
                                g.setColor(getColorTheme().getValue().getProbing());
                                g.drawShape(mp);
                            }
                        }
                    }
                }
            }
        };
        
        // The rendering mode is read once here, so a later change only takes effect on the next
        // `createOverplots`. The palette providers read the current theme each time they are
        // asked, instead of capturing one palette now.
        canvas.addDensityLayer(getRendering().getValue(), filteredDrawing, new LinearPressure(), new CPCanvas.PaletteProvider() {
            public FixedPalette getPalette() {
                return getColorTheme().getValue().getGhostedPalette();
            }
        });

        canvas.addDensityLayer(getRendering().getValue(), visibleDrawing, new LinearPressure(), new CPCanvas.PaletteProvider() {
            public FixedPalette getPalette() {
                return getColorTheme().getValue().getVisiblePalette();
            }
        });

        // Layers are added in this order, from the filtered density layer to the rubber band. The
        // rubber band is added last.
        canvas.addAveragingLayer(getRendering().getValue(), colorMappedDrawing);
        canvas.addBufferedLayer(coloredDrawing);
        canvas.addBufferedLayer(multiSelectedDrawing);
        canvas.addLayer(singleSelectedDrawing);
        canvas.addLayer(probedDrawing);
        canvas.addLayer(rubberbandDrawing);
    }

    protected Point2D getPoint(final Row row) {
        return getPoint(getModel().getGeometry(row));
    }

    /**
     * Latitude is projected with `lat2y` before the screen mapping, while longitude goes in
     * unchanged. The result is in screen pixels, as `getClosestRow` requires.
     */
    public Point2D getPoint(final Geometry geometry) {
        if (geometry != null) {
            double y = geometry.getCentroid().getY();
            y = AbstractCartoPlotView.lat2y(y);

            return new Point2D.Double(
                    screenTransform.getX().worldToScreen(geometry.getCentroid().getX()),
                    screenTransform.getY().worldToScreen(y));
        }

        return null;
    }

    protected Shape getShape(final Row row) {
        return getShape(getModel().getGeometry(row));
    }

    /**
     * The shape is built fresh on each call from the current transform, so it follows pans and
     * zooms without caching.
     */
    public Shape getShape(final Geometry geometry) {
        if (geometry != null) {
            return converter.toShape(geometry);
        }

        return null;
    }

    /**
     * Maps each coordinate the same way `getPoint` does: longitude directly, latitude through
     * `lat2y`, then the screen transform.
     */
    private final Geometry2Shape converter = new Geometry2Shape(new Geometry2Shape.PointConverter() {
        public Point2D toViewPoint(Coordinate modelCoordinate) {
            double x = modelCoordinate.getX();
            double y = modelCoordinate.getY();
            y = AbstractCartoPlotView.lat2y(y);
            
            return new Point2D.Double(screenTransform.getX().worldToScreen(x), screenTransform.getY().worldToScreen(y));
        }

        public double getScale() {
            // Ratio of the full longitude span to the part currently shown. Example: the full 360
            // degrees with 90 visible gives 4; the whole world gives 1.
            return (xRangeModel.getMaximum() - xRangeModel.getMinimum()) / xRangeModel.getExtent();
        }
    }, resolution);

    private class RubberbandDrawing extends AbstractIDrawing {
        private final SingleSelection<Rectangle2D> rubberband;

        public RubberbandDrawing(SingleSelection<Rectangle2D> rubberband) {
            this.rubberband = rubberband;
            // Subscribes at construction, so each rubber-band change marks the drawing as changed.
            rubberband.addSingleSelectionListener(rubberbandListener);
        }

        final SingleSelectionListener<Rectangle2D> rubberbandListener = new SingleSelectionListener<Rectangle2D>() {
            public void selectionChanged(SingleSelectionEvent<Rectangle2D> event) {
                notifyIDrawingChanged();
            }
        };

        public boolean isActive() {
            return rubberband.isActive();
        }

        public void draw(IGraphics g, com.daltevex.igraphics.Point2D point, double width, double height, Rectangle clipBounds) {
            // Dashed 1-unit line. Near-white is used on dark themes and near-black otherwise, both
            // with alpha 220.
            final float[] dashPattern = new float[]{10, 2, 2, 2};
            g.setLineWidth(rubberbandStroke);
            g.setLineDash(dashPattern);
            if (getColorTheme().getValue().isDark()) {
                g.setColor(factory.createRGBAColor(255, 255, 255, 220));
            } else {
                g.setColor(factory.createRGBAColor(0, 0, 0, 220));
            }
            g.drawShape(getRubberBandScreen());
        }
    }


    /**
     * Draws every row of one visual layer through the per-row `draw` that each anonymous subclass
     * in `populateOverplots` supplies.
     */
    public abstract class AbstractVisualLayerIDrawing extends AbstractIDrawing {
        private final VisualLayer<Row> visualLayer;
        private final VisualListener visualListener = new VisualListener() {
            public void visualChanged() {
                notifyIDrawingChanged();
            }
        };

        protected AbstractVisualLayerIDrawing(VisualLayer<Row> visualLayer) {
            this.visualLayer = visualLayer;
        }

        /**
         * Listens to the visual layer only while this drawing has listeners of its own. Change
         * events are thus forwarded only while something observes the drawing.
         */
        @Override
        protected void firstListenerAdded() {
            visualLayer.addVisualListener(visualListener);
        }

        @Override
        protected void lastListenerRemoved() {
            visualLayer.removeVisualListener(visualListener);
        }

        public boolean isActive() {
            return visualLayer.isActive();
        }

        public void draw(IGraphics g, com.daltevex.igraphics.Point2D point, double gw, double gh, Rectangle clipBounds) {
            // Skips the loop when the layer reports no objects.
            if (visualLayer.getObjectCount() > 0) {
                for (final Row row : visualLayer) {
                    draw(g, row, gw, gh);
                }
            }
        }


        public abstract void draw(IGraphics g, Row row, double width, double height);
    }

    /**
     * Reacts to model changes by resetting both axes in X-then-Y order, so the aspect ratio is
     * recomputed, and then letting the subclass schedule an update.
     */
    private final CartoPlotListener listener = new CartoPlotListener() {
        @Override
        public void cartoPlotChanged() {
            resetXAxis();
            resetYAxis();
            scheduleUpdate();
        }
    };

    @Override
    public void addMouseListener(final CPCanvas.MouseListener l) {
        canvas.addMouseListener(l);
    }

    @Override
    public void addMouseMotionListener(final CPCanvas.MouseMotionListener l) {
        canvas.addMouseMotionListener(l);
    }

    @Override
    public void addMouseWheelListener(final CPCanvas.MouseWheelListener l) {
        canvas.addMouseWheelListener(l);
    }

    @Override
    public void addKeyListener(final CPCanvas.KeyListener listener) {
        canvas.addKeyListener(listener);
    }
}
