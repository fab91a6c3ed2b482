package com.daltevex.high_d.tablelens;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.high_d.axis.AxisListener;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.igraphics.AbstractIDrawing;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.Point2D;
import com.daltevex.igraphics.Rectangle;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.pressure.LogPressure;
import com.daltevex.order.MutableVisibleOrder;
import com.daltevex.order.OrderListener;
import com.daltevex.palette.FixedPalette;
import com.daltevex.properties.Property;
import com.daltevex.rubberband.RubberbandDrawing;
import com.daltevex.timer.CPTimer;
import com.daltevex.visual.VisualLayer;
import com.daltevex.visual.VisualListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Draws the rows of a table lens on a canvas: each row, in the model's sorted order, is one line of
 * the canvas's height (at least a pixel), and in each visible column a bar from the column's
 * location whose length grows from the axis minimum to the axis maximum over 80% of the column.
 * Layers run from the ghosted filtered rows up to the probed row, with the rubber band on top; the
 * probed row is also marked across the whole width. Changes are gathered by a timer into one
 * refresh.
 */
public abstract class AbstractTableLensComponent<Component, Color, Row, Column> implements TableLensComponent<Component, Row, Column> {

    /**
     * Share of a column left empty before the next one.
     */
    private static final double MARGIN = 0.2;

    protected final TableLensView<Component, Color, Row, Column> view;
    protected final CPCanvas<Component> canvas;
    private final CPFactory<Component, ?, ?, Color> factory;
    protected TableLensModel<Color, Row, Column> model;
    protected final CPTimer timer;
    private final List<CPCanvas.MouseListener> mouseListeners = new CopyOnWriteArrayList<CPCanvas.MouseListener>();
    private final List<CPCanvas.MouseMotionListener> mouseMotionListeners = new CopyOnWriteArrayList<CPCanvas.MouseMotionListener>();
    private boolean mouseForwarderAdded;
    private boolean mouseMotionForwarderAdded;

    private final TableLensListener listener = new TableLensListener() {
        @Override
        public void tableLensChanged() {
            timer.restart();
        }
    };

    private final AxisListener axisListener = new AxisListener() {
        @Override
        public void axisChanged() {
            scheduleUpdate();
        }
    };

    private final OrderListener<AxisModel<Row, Column>> orderListener = OrderListener.onAnyChange(() -> scheduleUpdate());

    protected AbstractTableLensComponent(TableLensView<Component, Color, Row, Column> view, CPCanvas<Component> canvas, CPFactory<Component, ?, ?, Color> factory) {
        this.view = view;
        this.canvas = canvas;
        this.factory = factory;
        // Refreshing is skipped while the canvas has no size, since rows map to its pixels.
        this.timer = factory.createTimer("TableLensResizer", 40, false, () -> {
            if (getWidth() > 0 && getHeight() > 0) {
                refresh();
            }
        });
    }

    protected abstract int getWidth();

    protected abstract int getHeight();

    protected abstract void refresh();

    protected abstract void repaint();

    @Override
    public void setModel(TableLensModel model) {
        // Listeners leave the old model first, so a replaced model no longer reaches this component.
        if (this.model != null) {
            this.model.removeTableLensListener(listener);
            this.model.getAxisGroupModel().getAxisOrder().removeOrderListener(orderListener);
            this.model.getAxisGroupModel().removeAxisListener(axisListener);
        }
        this.model = model;
        if (this.model != null) {
            createOverplots();
            this.model.addTableLensListener(listener);
            this.model.getAxisGroupModel().getAxisOrder().addOrderListener(orderListener);
            this.model.getAxisGroupModel().addAxisListener(axisListener);
        }
        timer.restart();
    }

    /**
     * The canvas cannot take listeners off again, so it gets one forwarder per kind, which passes
     * its events on to the listeners added here.
     */
    @Override
    public void addMouseListener(CPCanvas.MouseListener l) {
        if (!mouseForwarderAdded) {
            mouseForwarderAdded = true;
            canvas.addMouseListener(new CPCanvas.MouseListener() {
                @Override
                public void mouseClicked(CPCanvas.MouseEvent event) {
                    mouseListeners.forEach(listener -> listener.mouseClicked(event));
                }

                @Override
                public void mousePressed(CPCanvas.MouseEvent event) {
                    mouseListeners.forEach(listener -> listener.mousePressed(event));
                }

                @Override
                public void mouseReleased(CPCanvas.MouseEvent event) {
                    mouseListeners.forEach(listener -> listener.mouseReleased(event));
                }

                @Override
                public void mouseEntered(CPCanvas.MouseEvent event) {
                    mouseListeners.forEach(listener -> listener.mouseEntered(event));
                }

                @Override
                public void mouseExited(CPCanvas.MouseEvent event) {
                    mouseListeners.forEach(listener -> listener.mouseExited(event));
                }
            });
        }
        mouseListeners.add(l);
    }

    @Override
    public void addMouseMotionListener(CPCanvas.MouseMotionListener l) {
        if (!mouseMotionForwarderAdded) {
            mouseMotionForwarderAdded = true;
            canvas.addMouseMotionListener(new CPCanvas.MouseMotionListener() {
                @Override
                public void mouseDragged(CPCanvas.MouseEvent event) {
                    mouseMotionListeners.forEach(listener -> listener.mouseDragged(event));
                }

                @Override
                public void mouseMoved(CPCanvas.MouseEvent event) {
                    mouseMotionListeners.forEach(listener -> listener.mouseMoved(event));
                }
            });
        }
        mouseMotionListeners.add(l);
    }

    @Override
    public void removeMouseListener(CPCanvas.MouseListener l) {
        mouseListeners.remove(l);
    }

    @Override
    public void removeMouseMotionListener(CPCanvas.MouseMotionListener l) {
        mouseMotionListeners.remove(l);
    }

    /**
     * Replaces all layers of the canvas, so that they follow the view's current properties.
     */
    @Override
    public void createOverplots() {
        if (model == null) {
            return;
        }
        canvas.removeAllLayers();
        final CPCanvas.Rendering rendering = view.getRendering().getValue();

        canvas.addLayer(new AbstractIDrawing() {
            @Override
            public void draw(IGraphics g, Point2D point, double width, double height, Rectangle clipBounds) {
                g.setColor(view.getColorTheme().getValue().getBackground());
                g.fillRectangle(0, 0, (int) width, (int) height);
            }
        });
        // The probed row across the whole width, behind its bars
        canvas.addLayer(new RowsDrawing(model.getVisual().getProbed()) {
            @Override
            protected void drawRow(IGraphics g, Row row, int y, int rowHeight) {
                g.setColor(view.getColorTheme().getValue().getProbing());
                g.setGlobalAlpha(0.3);
                g.fillRectangle(0, y - 1, getWidth(), rowHeight + 2);
                g.setGlobalAlpha(1);
            }
        });
        canvas.addDensityLayer(rendering, new RowsDrawing(model.getVisual().getFiltered()) {
            @Override
            public boolean isActive() {
                return view.getShowFiltered().getValue() && super.isActive();
            }
        }, new LogPressure(), palette(ColorTheme::getGhostedPalette));
        canvas.addDensityLayer(rendering, new RowsDrawing(model.getVisual().getVisible()), new LogPressure(), palette(ColorTheme::getVisiblePalette));
        canvas.addAveragingLayer(rendering, new RowsDrawing(model.getVisual().getColorMapped()) {
            @Override
            protected void drawRow(IGraphics g, Row row, int y, int rowHeight) {
                g.setColor(model.getColorMapping().getColor(row));
                super.drawRow(g, row, y, rowHeight);
            }
        });
        canvas.addBufferedLayer(new RowsDrawing(model.getVisual().getColored()) {
            @Override
            protected void drawRow(IGraphics g, Row row, int y, int rowHeight) {
                g.setColor(model.getColoring().getColor(row));
                super.drawRow(g, row, y, rowHeight);
            }
        });
        canvas.addDensityLayer(rendering, new RowsDrawing(model.getVisual().getMultipleSelected()), new LogPressure(), palette(ColorTheme::getSelectedPalette));
        canvas.addLayer(new RowsDrawing(model.getVisual().getSingleSelected()) {
            @Override
            protected void drawRow(IGraphics g, Row row, int y, int rowHeight) {
                g.setColor(view.getColorTheme().getValue().getSelection());
                super.drawRow(g, row, y, rowHeight);
            }
        });
        canvas.addLayer(new RowsDrawing(model.getVisual().getProbed()) {
            @Override
            protected void drawRow(IGraphics g, Row row, int y, int rowHeight) {
                final ColorTheme<Color> theme = view.getColorTheme().getValue();
                // One pixel taller on each side, so a selected probed row shows both colours
                g.setColor(theme.getProbing());
                super.drawRow(g, row, y - 1, rowHeight + 2);
                if (model.getSelection().isSelected(row)) {
                    g.setColor(theme.getSelection());
                    super.drawRow(g, row, y, rowHeight);
                }
            }
        });
        canvas.addLayer(new RubberbandDrawing<Color>(factory, view.getRubberBand()) {
            @Override
            protected Property<ColorTheme<Color>> getColorTheme() {
                return view.getColorTheme();
            }
        });
    }

    private CPCanvas.PaletteProvider palette(java.util.function.Function<ColorTheme<Color>, FixedPalette<Color>> palette) {
        return () -> palette.apply(view.getColorTheme().getValue());
    }

    /**
     * The top pixel of the row's line: its index scaled to the height less one pixel, so that the
     * last row stays inside; 0 with fewer than two rows.
     */
    private int getY(Row row, int objectCount, int height) {
        return objectCount > 1 ? (int) ((long) model.getIndex(row) * (height - 1) / (objectCount - 1)) : 0;
    }

    /**
     * The index of the row at the pixel, the inverse of {@link #getY}.
     */
    private int getIndex(int y) {
        final int height = getHeight();
        return height > 1 ? (int) ((long) y * (model.getObjectCount() - 1) / (height - 1)) : 0;
    }

    /**
     * The row on the line at y, whatever x; null when the filter hides it or there is none.
     */
    @Override
    public Row getClosestRow(int x, int y) {
        if (model == null || model.getObjectCount() == 0) {
            return null;
        }
        final Row row = model.getObject(Math.max(0, Math.min(model.getObjectCount() - 1, getIndex(y))));
        return model.getFilter().isFiltered(row) ? null : row;
    }

    /**
     * The rows not filtered whose lines lie from the rectangle's top to its bottom, both included.
     */
    @Override
    public List<Row> getRows(Rectangle2D rect) {
        final List<Row> rows = new ArrayList<Row>();
        if (model != null && model.getObjectCount() > 0) {
            final int first = Math.max(0, getIndex((int) rect.getMinY()));
            final int last = Math.min(model.getObjectCount() - 1, getIndex((int) rect.getMaxY()));
            for (int i = first; i <= last; i++) {
                final Row row = model.getObject(i);
                if (!model.getFilter().isFiltered(row)) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /**
     * Draws the rows of a visual layer, and asks for an update when the layer changes.
     */
    protected class RowsDrawing extends AbstractIDrawing {
        private final VisualLayer<Row> visualLayer;
        private final VisualListener visualListener = new VisualListener() {
            @Override
            public void visualChanged() {
                scheduleUpdate();
            }
        };

        protected RowsDrawing(VisualLayer<Row> visualLayer) {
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

        @Override
        public boolean isActive() {
            return visualLayer.isActive();
        }

        @Override
        public void draw(IGraphics g, Point2D point, double width, double height, Rectangle clipBounds) {
            final int n = model.getObjectCount();
            if (n == 0) {
                return;
            }
            // At least one pixel per row, even when rows outnumber pixels
            final int rowHeight = (int) Math.max(Math.ceil((double) getHeight() / n), 1);
            for (Row row : visualLayer) {
                drawRow(g, row, getY(row, n, getHeight()), rowHeight);
            }
        }

        /**
         * Fills the row's bar in each visible column, in the colour already set.
         */
        protected void drawRow(IGraphics g, Row row, int y, int rowHeight) {
            final MutableVisibleOrder<AxisModel<Row, Column>> order = model.getAxisGroupModel().getAxisOrder();
            final int w = getWidth();
            for (int j = 0; j < order.size(); j++) {
                final AxisModel<Row, Column> axisModel = order.get(j);
                final Double x1 = model.getLocation(axisModel);
                // The last column runs to the right edge
                final Double x2 = j + 1 < order.size() ? model.getLocation(order.get(j + 1)) : Double.valueOf(1.0);
                final Number value = axisModel.getValue(row);
                if (x1 != null && x2 != null && value != null && !Double.isNaN(value.doubleValue())) {
                    final int minX = (int) (x1 * w);
                    final int maxWidth = (int) ((x2 * w - minX) * (1 - MARGIN));
                    // Out-of-range values are clamped, so every value shows at least a pixel
                    final int barWidth = (int) (maxWidth * axisModel.getNormalized(value.doubleValue()));
                    g.fillRectangle(minX, y, Math.max(1, Math.min(maxWidth, barWidth)), rowHeight);
                }
            }
        }
    }
}
