/*
 * Renders a scatter plot matrix on a layered canvas and maps pointer positions back to data rows.
 * Setting a model subscribes to matrix, axis-order and axis changes and builds the canvas layers.
 * Matrix changes restart a 50 ms timer, and its callback refreshes the canvas once the component
 * has a positive size. Each layer draws one visual subset of rows into every off-diagonal cell,
 * whose bounds come from axis locations taken as fractions of the component size. Hit testing
 * repeats the same cell search and getPoint mapping as drawing, so picks line up with painted
 * points.
 */
package com.daltevex.high_d.scatterplotmatrix;

import com.daltevex.properties.Property;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.igraphics.Point2D;
import com.daltevex.igraphics.Rectangle;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.high_d.axis.AxisListener;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.parallelcoordinatesmatrix.ScatterPlotMatrixComponent;
import com.daltevex.igraphics.AbstractIDrawing;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.IDrawing;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.pressure.LogPressure;
import com.daltevex.order.OrderEvent;
import com.daltevex.order.OrderListener;
import com.daltevex.palette.FixedPalette;
import com.daltevex.rubberband.RubberbandDrawing;
import com.daltevex.timer.CPTimer;
import com.daltevex.timer.CPTimerListener;
import com.daltevex.timer.VisualizationExecutorService;
import com.daltevex.visual.VisualLayer;
import com.daltevex.visual.VisualListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Abstract scatter plot matrix component implementation.
 */
public abstract class AbstractScatterPlotMatrixComponent<Component, Color, Row, Column> implements ScatterPlotMatrixComponent<Component, Color, Row, Column> {

    /**
     * Supplies the display properties read at paint time: the show-filtered flag, color theme,
     * rendering mode and rubber band.
     */
    private ScatterPlotMatrixView<Component, Color, Row, Column> view;

    protected final CPCanvas<Component> canvas;

    /**
     * Kept so the rubber band layer can be built; it is cast to CPColorFactory there.
     */
    private CPFactory<?, ?, ?, Color> factory;

    /**
     * When false, layers always draw rows on the calling thread. When true, threading still
     * happens only if the graphics object reports that it is thread safe.
     */
    private static final boolean MULTITHREADED = true;

    /**
     * One executor shared by every component instance, used for parallel row drawing.
     */
    private static final VisualizationExecutorService executor = VisualizationExecutorService.getInstance();

    protected ScatterPlotMatrixModel<Color, Row, Column> model;

    protected final CPTimer timer;

    /**
     * A matrix model change does not refresh directly; it restarts the timer so the refresh runs
     * from the timer callback.
     */
    private final ScatterPlotMatrixListener listener = new ScatterPlotMatrixListener() {
        @Override
        public void scatterPlotMatrixChanged() {
            timer.restart();
        }
    };

    /**
     * Axis changes and the axis order events below all go through scheduleUpdate.
     */
    private final AxisListener axisListener = new AxisListener() {
        public void axisChanged() {
            scheduleUpdate();
        }
    };

    private final OrderListener<AxisModel> orderListener = new OrderListener<AxisModel>() {
        public void orderChanged(OrderEvent<AxisModel> event) {
            scheduleUpdate();
        }

        public void orderVisibility(OrderEvent<AxisModel> event) {
            scheduleUpdate();
        }

        public void orderAdded(OrderEvent<AxisModel> event) {
            scheduleUpdate();
        }

        public void orderRemoved(OrderEvent<AxisModel> event) {
            scheduleUpdate();
        }
    };

    public AbstractScatterPlotMatrixComponent(ScatterPlotMatrixView<Component, Color, Row, Column> view, CPFactory<Component, ?, ?, Color> factory) {
        this.view = view;

        this.canvas = factory.createCanvas();
        this.factory = factory;

        // The callback skips the refresh while width or height is zero, since every cell
        // coordinate is a fraction of that size.
        timer = factory.createTimer("ScatterPlotMatrixResizer", 50, true, new CPTimerListener() {
            public void timerTriggered() {
                if (getWidth() > 0 && getHeight() > 0) {
                    refresh();
                }
            }
        });

    }

    protected void refresh() {
        canvas.refresh();
    }

    protected abstract int getWidth();

    protected abstract int getHeight();

    protected abstract void repaint();

    @Override
    public void setModel(ScatterPlotMatrixModel model) {
        // Listeners come off the old model before it is replaced, so the old model stops driving
        // updates of this component.
        if (this.model != null) {
            this.model.removeScatterPlotMatrixListener(listener);
            this.model.getAxisGroupModel().getAxisOrder().removeOrderListener(orderListener);
            this.model.getAxisGroupModel().removeAxisListener(axisListener);
        }

        this.model = model;

        if (this.model != null) {
            // Layers are rebuilt for the new model before its listeners are attached.
            createOverplots();

            this.model.addScatterPlotMatrixListener(listener);
            this.model.getAxisGroupModel().getAxisOrder().addOrderListener(orderListener);
            this.model.getAxisGroupModel().addAxisListener(axisListener);
        }

        // The timer is restarted even when the model becomes null, so the canvas still gets
        // refreshed.
        this.timer.restart();
    }

    @Override
    public void createOverplots() {
        if (model != null) {
            // Clearing first keeps repeated calls from stacking duplicate layers.
            canvas.removeAllLayers();

            final IDrawing filteredDrawing = new AbstractVisualLayerIDrawing(model.getVisual().getFiltered()) {
                @Override
                public boolean isActive() {
                    // Filtered rows are drawn only while the view's show-filtered flag is on and
                    // the underlying visual layer is active.
                    return view.getShowFiltered().getValue() && super.isActive();
                }

                @Override
                public void draw(final IGraphics g, final Point2D mp, final Row row) {
                    g.drawPoint(mp);
                }
            };
            final IDrawing visibleDrawing = new AbstractVisualLayerIDrawing(model.getVisual().getVisible()) {
                @Override
                public void draw(final IGraphics g, final Point2D mp, final Row row) {
                    final int radius = 2;

                    // A radius of 2 gives a 4 by 4 box centred on the point. For example, a point
                    // at (10, 10) fills the circle in (8, 8, 4, 4).
                    g.fillCircle(new Rectangle2D.Double(mp.getX()-radius, mp.getY()-radius, radius*2, radius*2));
                }
            };
            final IDrawing colorMappedDrawing = new AbstractVisualLayerIDrawing(model.getVisual().getColorMapped()) {
                @Override
                public void draw(final IGraphics g, final Point2D mp, final Row row) {
                    // Each row's color comes from the color mapping, so this layer goes through
                    // the averaging layer added below.
                    g.setColor(model.getColorMapping().getColor(row));
                    final int radius = 2;
                    g.fillCircle(new Rectangle2D.Double(mp.getX()-radius, mp.getY()-radius, radius*2, radius*2));

                }
            };
            final IDrawing coloredDrawing = new AbstractVisualLayerIDrawing(model.getVisual().getColored()) {
                @Override
                public void draw(final IGraphics g, final Point2D mp, final Row row) {
                    g.setColor(model.getColoring().getColor(row));
                    final int radius = 2;
                    g.fillCircle(new Rectangle2D.Double(mp.getX()-radius, mp.getY()-radius, radius*2, radius*2));

                }
            };
            final IDrawing singleSelectedDrawing = new AbstractVisualLayerIDrawing(model.getVisual().getSingleSelected()) {
                @Override
                public void draw(final IGraphics g, final Point2D mp, final Row row) {
                    // Single and multiple selections use the same theme selection color; they
                    // differ only in how the canvas layers them.
                    g.setColor(view.getColorTheme().getValue().getSelection());
                    final int radius = 2;
                    g.fillCircle(new Rectangle2D.Double(mp.getX()-radius, mp.getY()-radius, radius*2, radius*2));
                }
            };
            final IDrawing multiSelectedDrawing = new AbstractVisualLayerIDrawing(model.getVisual().getMultipleSelected()) {
                @Override
                public void draw(final IGraphics g, final Point2D mp, final Row row) {
                    g.setColor(view.getColorTheme().getValue().getSelection());
                    final int radius = 2;
                    g.fillCircle(new Rectangle2D.Double(mp.getX()-radius, mp.getY()-radius, radius*2, radius*2));
                }
            };
            final IDrawing probedDrawing = new AbstractVisualLayerIDrawing(model.getVisual().getProbed()) {
                @Override
                public void draw(final IGraphics g, final Point2D mp, final Row row) {
                    g.setColor(view.getColorTheme().getValue().getProbing());
                    int radius = 3;
                    g.fillCircle(new Rectangle2D.Double(mp.getX()-radius, mp.getY()-radius, radius*2, radius*2));
                    // A probed row gets a radius 3 dot in the probing color. If it is also
                    // selected, a radius 2 selection dot is painted over it, leaving a one pixel
                    // probe ring around the selection color.
                    if (model.getSelection().isSelected(row)) {
                        g.setColor(view.getColorTheme().getValue().getSelection());
                        radius = 2;
                        g.fillCircle(new Rectangle2D.Double(mp.getX()-radius, mp.getY()-radius, radius*2, radius*2));
                    }
                }
            };

            // Background and cell separators
            canvas.addLayer(new AbstractIDrawing() {
                // Fills the whole component with the background, then draws 3 px foreground lines
                // at each located axis in both directions. For example, location 0.25 on a 400 by
                // 300 component gives a vertical line at x = 100 and a horizontal line at y = 75.
                // Axes without a location get no line.
                public void draw(IGraphics g, final Point2D point, final double matrixWidth, final double matrixHeight, final Rectangle clipBounds) {
                    g.setColor(view.getColorTheme().getValue().getBackground());
                    g.fillRectangle(0, 0, getWidth(), getHeight());

                    for (int i = 0; i < model.getAxisCount(); i++) {
                        AxisModel xAxisModel = model.getAxisModel(i);
                        final Double location = model.getLocation(xAxisModel);
                        if (location == null) {
                            continue;
                        }

                        g.setColor(view.getColorTheme().getValue().getForeground());
                        g.setLineWidth(3);
                        int x = (int) (location * getWidth());
                        int y = (int) (location * getHeight());
                        g.drawLine(x, 0, x, getHeight());
                        g.drawLine(0, y, getWidth(), y);
                    }

                }
            });

            // Filtered, visible and multi-selected rows use density layers with logarithmic
            // pressure. Each layer's palette provider reads the current theme on every paint.
            canvas.addDensityLayer(view.getRendering().getValue(), filteredDrawing, new LogPressure(), new CPCanvas.PaletteProvider() {
                @Override
                public FixedPalette getPalette() {
                    return view.getColorTheme().getValue().getGhostedPalette();
                }
            });
            canvas.addDensityLayer(view.getRendering().getValue(), visibleDrawing, new LogPressure(), new CPCanvas.PaletteProvider() {
                @Override
                public FixedPalette getPalette() {
                    return view.getColorTheme().getValue().getVisiblePalette();
                }
            });
            // Color-mapped rows are blended by an averaging layer, and explicitly colored rows go
            // to a plain buffered layer.
            canvas.addAveragingLayer(view.getRendering().getValue(), colorMappedDrawing);
            canvas.addBufferedLayer(coloredDrawing);
            canvas.addDensityLayer(view.getRendering().getValue(), multiSelectedDrawing, new LogPressure(), new CPCanvas.PaletteProvider() {
                @Override
                public FixedPalette getPalette() {
                    return view.getColorTheme().getValue().getSelectedPalette();
                }
            });

            // The single-selected and probed layers and the rubber band are added as plain layers
            // on top of the buffered ones.
            canvas.addLayer(singleSelectedDrawing);
            canvas.addLayer(probedDrawing);
            canvas.addLayer(new RubberbandDrawing((CPColorFactory) factory, view.getRubberBand()) {
                // The rubber band follows the view's color theme property rather than a fixed
                // color.
                protected Property<ColorTheme<Color>> getColorTheme() {
                    return view.getColorTheme();
                }
            });
        }
    }

    /**
     * Requires a model. The method finds the first off-diagonal cell containing (x, y), then
     * returns the active row whose mapped point in that cell is nearest in Euclidean pixels. It
     * returns null when no cell contains the point, or when no active row has values on both axes.
     */
    @Override
    public Object getClosestRow(int x, int y) {
        for (int i = 0; i < model.getAxisCount(); i++) {
            AxisModel<Row, Column> xAxisModel = model.getAxisModel(i);
            final Double x1Location = model.getLocation(xAxisModel);
            final Double x2Location;
            // A cell ends where the next axis begins, and the last axis extends to 1.0. For
            // example, axes at 0.0 and 0.5 on a width of 400 give cells spanning 0 to 200 and 200
            // to 400.
            if (i + 1 < model.getAxisCount()) {
                x2Location = model.getLocation(model.getAxisModel(i + 1));
            } else {
                x2Location = 1.0;
            }
            if (x1Location == null || x2Location == null) {
                continue;
            }

            for (int j = 0; j < model.getAxisCount(); j++) {
                // Diagonal cells are skipped because no cell pairs an axis with itself.
                if (i == j)
                    continue;

                AxisModel yAxisModel = model.getAxisModel(j);
                final Double y1Location = model.getLocation(yAxisModel);
                final Double y2Location;
                if (j + 1 < model.getAxisCount()) {
                    y2Location = model.getLocation(model.getAxisModel(j + 1));
                } else {
                    y2Location = 1.0;
                }
                if (y1Location == null || y2Location == null) {
                    continue;
                }

                int x1 = (int) (x1Location * getWidth());
                int y1 = (int) (y1Location * getHeight());
                int x2 = (int) (x2Location * getWidth());
                int y2 = (int) (y2Location * getHeight());
                int width = x2 - x1;
                int height = y2 - y1;

                // The bounds are inclusive, so a point on a shared edge belongs to whichever cell
                // the loops reach first. The search stops at that cell.
                if (x >= x1 && x <= x2 && y >= y1 && y <= y2) {

                    // Found the cell
                    double minDistance = Double.MAX_VALUE;
                    Row closest = null;

                    // Find the closest point
                    final VisualLayer<Row> visible = model.getVisual().getActive();
                    for (Row row : visible) {
                        // This loop only ever visits layer 0, the same layer the drawings use by
                        // default.
                        for (int layer = 0; layer < 1; layer++) {
                            final Point2D mp = getPoint(layer, row, xAxisModel, yAxisModel, x1, y1, width, height);

                            if (mp != null) {
                                double distance = Point2D.distance(x, y, mp.getX(), mp.getY());
                                if (distance < minDistance) {
                                    closest = row;
                                    minDistance = distance;
                                }
                            }
                        }
                    }

                    return closest;
                }
            }
        }

        return null;
    }

    /**
     * Requires a model. Only the cell containing the rectangle's origin is searched, so points of
     * other cells are ignored even when the rectangle spans them. The result is empty when no cell
     * contains the origin.
     */
    @Override
    public List<Row> getRows(Rectangle2D rect) {
        // Return all the points of the cell containing the rectangle's origin that lie inside the rectangle
        List<Row> list = new ArrayList<Row>();

        for (int i = 0; i < model.getAxisCount(); i++) {
            AxisModel<Row, Column> xAxisModel = model.getAxisModel(i);
            final Double x1Location = model.getLocation(xAxisModel);
            final Double x2Location;
            if (i + 1 < model.getAxisCount()) {
                x2Location = model.getLocation(model.getAxisModel(i + 1));
            } else {
                x2Location = 1.0;
            }
            if (x1Location == null || x2Location == null) {
                continue;
            }

            for (int j = 0; j < model.getAxisCount(); j++) {
                if (i == j)
                    continue;

                AxisModel yAxisModel = model.getAxisModel(j);
                final Double y1Location = model.getLocation(yAxisModel);
                final Double y2Location;
                if (j + 1 < model.getAxisCount()) {
                    y2Location = model.getLocation(model.getAxisModel(j + 1));
                } else {
                    y2Location = 1.0;
                }
                if (y1Location == null || y2Location == null) {
                    continue;
                }

                int x1 = (int) (x1Location * getWidth());
                int y1 = (int) (y1Location * getHeight());
                int x2 = (int) (x2Location * getWidth());
                int y2 = (int) (y2Location * getHeight());
                int width = x2 - x1;
                int height = y2 - y1;

                if (rect.getX() >= x1 && rect.getX() <= x2 && rect.getY() >= y1 && rect.getY() <= y2) {
                    // Find the points
                    final VisualLayer<Row> visible = model.getVisual().getActive();
                    for (Row row : visible) {
                        for (int layer = 0; layer < 1; layer++) {
                            final Point2D mp = getPoint(layer, row, xAxisModel, yAxisModel, x1, y1, width, height);

                            if (mp != null) {
                                if (rect.contains(mp)) {
                                    list.add(row);
                                }
                            }
                        }
                    }

                    return list;
                }
            }
        }

        return list;
    }

    /**
     * Shrinks the cell by a 5 px inset on each side, then places the row by its normalized axis
     * values. x grows rightwards, and y is flipped so that larger values sit higher. For example,
     * a cell at (100, 0) sized 110 by 110 becomes (105, 5) sized 100 by 100, and normalized values
     * of 0.5 give x = 105 + (int)(99 * 0.5) = 154 and y = 5 + 100 - 49 = 56. The method returns
     * null when either value is missing.
     */
    Point2D getPoint(int layer, Row row, AxisModel xAxisModel, AxisModel yAxisModel, int x, int y, int width, int height) {
        final int inset = 5;
        x += inset;
        width -= 2*inset;
        y += inset;
        height -= 2*inset;

        final Number xValue = xAxisModel.getValue(layer, row);
        final Number yValue = yAxisModel.getValue(layer, row);

        if (xValue != null && yValue != null) {
            return new Point2D.Double(x + (int) ((width - 1) * xAxisModel.getNormalized(xValue.doubleValue())), y + height - (int) ((height - 1) * yAxisModel.getNormalized(yValue.doubleValue())));
        }

        return null;
    }

    /**
     * Binds a drawing to one visual layer of rows. The drawing is active while that layer is, and
     * it forwards layer changes as drawing-changed notifications.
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
         * The drawing subscribes to the visual layer only while it has listeners of its own, and
         * unsubscribes when the last one leaves.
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

        /**
         * Draws each row of the layer into every cell. When the graphics is not thread safe, rows
         * are drawn serially. Otherwise the row range is cut into contiguous chunks, one task per
         * available processor and no more tasks than rows, with the last chunk taking the
         * remainder. For example, 10 rows on 4 processors give 2 rows per task and the ranges
         * [0,2), [2,4), [4,6), [6,10).
         */
        public void draw(final IGraphics g, final Point2D point, final double gw, final double gh, final Rectangle clipBounds) {
            if (visualLayer.getObjectCount() > 0) {
                if (!g.isThreadSafe() || !MULTITHREADED) {
                    for (Row row : visualLayer) {
                        draw(g, row);
                    }
                } else {
                    final int nTasks = Math.min(executor.getAvailableProcessors(), visualLayer.getObjectCount());
                    final int nRowsPerTask = visualLayer.getObjectCount() / nTasks;

                    final List<Callable<Object>> todo = new ArrayList<Callable<Object>>(nTasks);
                    for (int nTask = 0; nTask < nTasks; nTask++) {
                        final int fromRow = nTask * nRowsPerTask;
                        final int toRow = nTask < nTasks - 1 ? fromRow + nRowsPerTask : visualLayer.getObjectCount();
                        todo.add(new Callable<Object>() {
                            private final int from = fromRow;
                            private final int to = toRow;

                            @Override
                            public Object call() throws Exception {
                                // Each task draws its own half-open range [from, to), so the tasks
                                // share no rows; iterable receives the last index, to - 1.
                                for (Row row : visualLayer.iterable(from, to - 1)) {
                                    draw(g, row);
                                }

                                return null;
                            }
                        });
                    }

                    try {
                        // invokeAll waits until every task has finished, so the layer is fully
                        // drawn when this method returns. A failed task is printed and does not
                        // stop the others.
                        final List<Future<Object>> answers = executor.getExecutor().invokeAll(todo);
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
                        // Do nothing
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Plots the row once in every off-diagonal cell whose two axes both have locations. The
         * cell geometry is recomputed for each row, using the same edge rules as hit testing.
         */
        protected void draw(final IGraphics g, final Row row) {
            for (int i = 0; i < model.getAxisCount(); i++) {
                AxisModel xAxisModel = model.getAxisModel(i);
                final Double x1Location = model.getLocation(xAxisModel);
                final Double x2Location;
                if (i + 1 < model.getAxisCount()) {
                    x2Location = model.getLocation(model.getAxisModel(i + 1));
                } else {
                    x2Location = 1.0;
                }
                if (x1Location== null || x2Location == null) {
                    continue;
                }

                for (int j = 0; j < model.getAxisCount(); j++) {
                    if (i == j)
                        continue;

                    AxisModel yAxisModel = model.getAxisModel(j);
                    final Double y1Location = model.getLocation(yAxisModel);
                    final Double y2Location;
                    if (j + 1 < model.getAxisCount()) {
                        y2Location = model.getLocation(model.getAxisModel(j + 1));
                    } else {
                        y2Location = 1.0;
                    }
                    if (y1Location== null || y2Location == null) {
                        continue;
                    }

                    int x = (int) (x1Location * getWidth());
                    int y = (int) (y1Location * getHeight());
                    // Width and height are differences of truncated edges, the same as x2 - x1 in
                    // hit testing, so picked points line up with drawn ones.
                    int width = (int) (x2Location * getWidth()) - x;
                    int height = (int) (y2Location * getHeight()) - y;

                    final Point2D mp = getPoint(getLayer(), row, xAxisModel, yAxisModel, x, y, width, height);
                    if (mp != null) {
                        draw(g, mp, row);
                    }
                }
            }
        }

        /**
         * Value layer passed to getPoint while drawing; hit testing always uses layer 0.
         */
        public int getLayer() {
            return 0;
        }

        /**
         * Paints one row at its already mapped pixel position inside a cell.
         */
        public abstract void draw(final IGraphics g, final Point2D pt, final Row row);
    }

}
