/*
 * Draws one level of a parallel coordinates view as a stack of canvas layers, and answers hit
 * tests on that level. setModel moves the change listener to the new model and rebuilds the
 * layers. A model change clears the cached axis geometry and asks for an update. getAxes rebuilds
 * the per-group axis positions lazily from the view's layout. The drawing code in RowsDrawing and
 * the hit tests getClosestRow and getRows all read those positions. Subclasses supply the canvas
 * size, repaint and refresh.
 */
package com.daltevex.high_d.parallelcoordinates;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.parallelcoordinates.layout.ParallelCoordinatesLayout;
import com.daltevex.igraphics.AbstractIDrawing;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.Point2D;
import com.daltevex.igraphics.Rectangle;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.pressure.LogPressure;
import com.daltevex.palette.FixedPalette;
import com.daltevex.timer.CPTimer;
import com.daltevex.timer.CPTimerListener;
import com.daltevex.visual.VisualLayer;
import com.daltevex.visual.VisualListener;

import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Draws the lines of one level of a parallel coordinates view on a canvas placed over the level's
 * bounds: each row is a polyline across the visible axes of each group of the level, in layers
 * from the ghosted filtered rows up to the probed row. Coordinates are the canvas's own, that is
 * the view's less the level's origin.
 */
public abstract class AbstractParallelCoordinatesComponent<Component, Color, Row, C> implements ParallelCoordinatesComponent<Component, Color, Row, C> {

    /**
     * Supplies the layout, the colour theme and every switch the layers read, and the layers read
     * them again at each draw.
     */
    protected final ParallelCoordinatesView<Component, Color, Row, C> view;
    protected final CPCanvas<Component> canvas;
    protected final CPFactory<Component, ?, ?, Color> factory;
    /**
     * Index into the layout's levels; when it is at or past the level count, getAxes yields no
     * groups and nothing is drawn.
     */
    protected final int level;
    /**
     * Null until setModel is called, and again after setModel(null); createOverplots then adds no
     * layers, getClosestRow returns null and getRows returns an empty list.
     */
    protected ParallelCoordinatesModel<Color, Row, C> model;

    /**
     * Restarted by every update request; refreshes the canvas once requests pause and it has a
     * size.
     */
    protected final CPTimer timer;

    /**
     * The axes of the level as they stand in the current layout, or null until asked again.
     */
    private volatile List<GroupAxes> axes;

    /**
     * The cache is dropped before the update is asked for, so the drawing that follows reads the
     * layout afresh.
     */
    private final ParallelCoordinatesListener listener = new ParallelCoordinatesListener() {
        @Override
        public void pararallelCoordinatesChanged() {
            clearCache();
            scheduleUpdate();
        }
    };

    public AbstractParallelCoordinatesComponent(ParallelCoordinatesView<Component, Color, Row, C> view, CPCanvas<Component> canvas, CPFactory<Component, ?, ?, Color> factory, int level) {
        this.view = view;
        this.canvas = canvas;
        this.factory = factory;
        this.level = level;
        // The listener skips the refresh while the width or the height is 0, for example before
        // the canvas has been laid out.
        timer = factory.createTimer("ParallelCoordinatesComponent", 50, true, new CPTimerListener() {
            @Override
            public void timerTriggered() {
                if (getWidth() > 0 && getHeight() > 0) {
                    refresh();
                }
            }
        });
    }

    /**
     * Size of the canvas in pixels; the timer refreshes only while both this and the height are
     * positive.
     */
    protected abstract int getWidth();

    protected abstract int getHeight();

    public abstract void repaint();

    public abstract void refresh();

    @Override
    public void setModel(ParallelCoordinatesModel<Color, Row, C> model) {
        // The old model's listener is removed first, so changes to a replaced model no longer
        // clear this component's cache.
        if (this.model != null) {
            this.model.removeParallelCoordinateListener(listener);
        }
        this.model = model;
        // The cache is cleared before the layers are rebuilt, because the cached axes were built
        // for the previous state.
        clearCache();
        createOverplots();
        if (model != null) {
            model.addParallelCoordinatesListener(listener);
        }
        // Restarting the timer leads to a refresh once the timer fires and the canvas has a size.
        timer.restart();
    }

    @Override
    public void clearCache() {
        axes = null;
    }

    /**
     * Replaces all layers of the canvas, so that they follow the view's current properties.
     */
    @Override
    public void createOverplots() {
        // Removing the old layers first keeps repeated calls from stacking duplicate layers.
        canvas.removeAllLayers();
        if (model == null) {
            return;
        }

        // The rendering is read once here, so a later change to the view's rendering takes effect
        // only when createOverplots runs again.
        final CPCanvas.Rendering rendering = view.getRendering().getValue();
        // Layers are added from the bottom up: filtered ghosts, visible density, colour-mapped
        // rows, coloured rows, axis lines, multiple selection, single selection and the probed
        // row.
        canvas.addDensityLayer(rendering, new RowsDrawing(model.getVisual().getFiltered()) {
            @Override
            public boolean isActive() {
                // Drawn only while the view's switch is on and the visual layer itself is active.
                return view.getShowFiltered().getValue() && super.isActive();
            }
        }, new LogPressure(), new CPCanvas.PaletteProvider() {
            @Override
            public FixedPalette getPalette() {
                return view.getColorTheme().getValue().getGhostedPalette();
            }
        });
        // Visible rows are drawn as a density in the theme's visible palette, behind the coloured
        // layers.
        canvas.addDensityLayer(rendering, new RowsDrawing(model.getVisual().getVisible()) {
            @Override
            public boolean isActive() {
                return view.getShowVisible().getValue() && super.isActive();
            }
        }, new LogPressure(), new CPCanvas.PaletteProvider() {
            @Override
            public FixedPalette getPalette() {
                return view.getColorTheme().getValue().getVisiblePalette();
            }
        });
        // Each row takes its colour from the model's colour mapping, with the view's coloured
        // transparency as alpha.
        canvas.addAveragingLayer(rendering, new RowsDrawing(model.getVisual().getColorMapped()) {
            @Override
            protected void drawRow(IGraphics g, Row row) {
                g.setColor(model.getColorMapping().getColor(row));
                g.setGlobalAlpha(view.getColoredTransparency().getValue());
                super.drawRow(g, row);
            }
        });
        // Rows coloured one by one through the model's colouring, with the same transparency as
        // the colour-mapped rows.
        canvas.addBufferedLayer(new RowsDrawing(model.getVisual().getColored()) {
            @Override
            protected void drawRow(IGraphics g, Row row) {
                g.setColor(model.getColoring().getColor(row));
                g.setGlobalAlpha(view.getColoredTransparency().getValue());
                super.drawRow(g, row);
            }
        });
        // The axis lines read getAxes at every draw, so they follow the layout once the cache has
        // been cleared.
        canvas.addLayer(new AbstractIDrawing() {
            @Override
            public boolean isActive() {
                return view.getAxisLine().getValue();
            }

            @Override
            public void draw(IGraphics g, Point2D point, double width, double height, Rectangle clipBounds) {
                g.setColor(view.getColorTheme().getValue().getForeground());
                g.setLineWidth(1);
                for (GroupAxes group : getAxes()) {
                    for (int i = 0; i < group.x.length; i++) {
                        // A vertical line at the axis x, from the top of the track to its bottom.
                        g.drawLine(group.x[i], group.top[i], group.x[i], group.top[i] + group.height[i]);
                    }
                }
            }
        });
        // Multiple selection is drawn as a density in the selected palette, above the axis lines.
        canvas.addDensityLayer(rendering, new RowsDrawing(model.getVisual().getMultipleSelected()), new LogPressure(), new CPCanvas.PaletteProvider() {
            @Override
            public FixedPalette getPalette() {
                return view.getColorTheme().getValue().getSelectedPalette();
            }
        });
        // A single selected row is drawn plainly, two pixels wide, in the theme's selection
        // colour.
        canvas.addLayer(new RowsDrawing(model.getVisual().getSingleSelected()) {
            @Override
            protected void drawRow(IGraphics g, Row row) {
                g.setColor(view.getColorTheme().getValue().getSelection());
                g.setLineWidth(2);
                super.drawRow(g, row);
            }
        });
        // The probed row is the top layer and may also carry its values.
        canvas.addLayer(new RowsDrawing(model.getVisual().getProbed()) {
            @Override
            protected void drawRow(IGraphics g, Row row) {
                final ColorTheme<Color> theme = view.getColorTheme().getValue();
                g.setColor(theme.getProbing());
                g.setLineWidth(2);
                super.drawRow(g, row);
                if (view.getShowProbedValues().getValue()) {
                    // The value beside each axis, in the theme's ink
                    g.setColor(theme.getForeground());
                    for (GroupAxes group : getAxes()) {
                        for (int i = 0; i < group.x.length; i++) {
                            // NaN means the row has no value on this axis, so no label is drawn
                            // there.
                            final double y = group.getY(i, row);
                            if (!Double.isNaN(y)) {
                                // The label starts 4 pixels right of the axis and 3 pixels above
                                // the point where the line crosses it.
                                g.drawString(group.axisModels[i].getFormattedValue(row), (float) group.x[i] + 4, (float) y - 3);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The axes of this level in the view's current layout, shifted into the canvas's coordinates.
     */
    protected List<GroupAxes> getAxes() {
        // The volatile field is read into a local once, so a clearCache from another thread cannot
        // make this call return null; concurrent callers may each build a list, and whichever is
        // written last stays.
        List<GroupAxes> axes = this.axes;
        if (axes == null) {
            axes = new ArrayList<GroupAxes>();
            final ParallelCoordinatesLayout layout = view.getParallelCoordinatesLayout();
            // Without a layout, or for a level past its end, an empty list is cached and returned,
            // so nothing is drawn or hit until the cache is cleared.
            if (layout != null && level < layout.getLevelCount()) {
                final Rectangle2D levelBounds = layout.getLevelBounds(level);
                for (AxisGroupModel group : layout.getAxisGroups(level)) {
                    final List<AxisModel> axisModels = new ArrayList<AxisModel>();
                    final List<Rectangle2D> tracks = new ArrayList<Rectangle2D>();
                    // Axes with no track bounds, such as those the layout engine gives no
                    // location, are left out, so indices into x, top, height and axisModels cover
                    // visible axes only.
                    for (Object axisModel : group.getAxisOrder()) {
                        final Rectangle2D track = layout.getTrackBounds(group, (AxisModel) axisModel);
                        if (track != null) {
                            axisModels.add((AxisModel) axisModel);
                            tracks.add(track);
                        }
                    }
                    axes.add(new GroupAxes(axisModels, tracks, levelBounds));
                }
            }
            this.axes = axes;
        }
        return axes;
    }

    /**
     * The row whose line passes closest above or below the point, among the rows not filtered (and
     * the filtered ones too when the view probes them); null when the point lies beside every
     * group's axes.
     */
    @Override
    public Row getClosestRow(int x, int y) {
        if (model == null) {
            return null;
        }
        Row closest = null;
        double distance = Double.MAX_VALUE;
        for (GroupAxes group : getAxes()) {
            // Only the segment of each group that lies under x is tested; a group whose axes do
            // not span x is skipped.
            final int i = group.getSegment(x);
            if (i < 0) {
                continue;
            }
            for (Row row : getProbeableRows()) {
                final double y1 = group.getY(i, row);
                final double y2 = group.getY(i + 1, row);
                if (!Double.isNaN(y1) && !Double.isNaN(y2)) {
                    // The segment's y at x, less the point's y: with axes at x 0 and 100, y1 = 10,
                    // y2 = 30 and a point at (25, 18), the line is at 15 and d = 3.
                    final double d = Math.abs(y1 + (y2 - y1) * (x - group.x[i]) / (group.x[i + 1] - group.x[i]) - y);
                    // The strict comparison keeps the first row found when distances tie.
                    if (d < distance) {
                        distance = d;
                        closest = row;
                    }
                }
            }
        }
        return closest;
    }

    /**
     * The rows not filtered whose line crosses the rectangle.
     */
    @Override
    public List<Row> getRows(Rectangle2D rect) {
        // The LinkedHashSet keeps one entry per row even when its line crosses the rectangle in
        // several segments, in the order the rows are first found.
        final Set<Row> rows = new LinkedHashSet<Row>();
        if (model != null) {
            for (GroupAxes group : getAxes()) {
                for (int i = 0; i + 1 < group.x.length; i++) {
                    // Segments lying wholly left or right of the rectangle are skipped before any
                    // row is tested.
                    if (group.x[i + 1] < rect.getX() || group.x[i] > rect.getMaxX()) {
                        continue;
                    }
                    for (Row row : model.getVisual().getActive()) {
                        final double y1 = group.getY(i, row);
                        final double y2 = group.getY(i + 1, row);
                        // A segment counts only when the row has values on both axes, matching the
                        // gaps that drawRow leaves.
                        if (!Double.isNaN(y1) && !Double.isNaN(y2)
                                && new Line2D.Double(group.x[i], y1, group.x[i + 1], y2).intersects(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight())) {
                            rows.add(row);
                        }
                    }
                }
            }
        }
        return new ArrayList<Row>(rows);
    }

    private Iterable<Row> getProbeableRows() {
        // When filtered rows are not probed, the active rows are returned directly; otherwise the
        // active rows come before the filtered ones, so at equal distance getClosestRow keeps an
        // active row.
        if (!view.getProbeFiltered().getValue()) {
            return model.getVisual().getActive();
        }
        final List<Row> rows = new ArrayList<Row>();
        for (Row row : model.getVisual().getActive()) {
            rows.add(row);
        }
        for (Row row : model.getVisual().getFiltered()) {
            rows.add(row);
        }
        return rows;
    }

    /**
     * The visible axes of one group: their x, and the top and height of their tracks.
     */
    protected final class GroupAxes {
        final AxisModel[] axisModels;
        final double[] x;
        final double[] top;
        final double[] height;

        GroupAxes(List<AxisModel> axisModels, List<Rectangle2D> tracks, Rectangle2D levelBounds) {
            // x and top are shifted by the level's origin into canvas coordinates; the height
            // needs no shift.
            this.axisModels = axisModels.toArray(new AxisModel[0]);
            x = new double[tracks.size()];
            top = new double[tracks.size()];
            height = new double[tracks.size()];
            for (int i = 0; i < x.length; i++) {
                x[i] = tracks.get(i).getX() - levelBounds.getX();
                top[i] = tracks.get(i).getY() - levelBounds.getY();
                height[i] = tracks.get(i).getHeight();
            }
        }

        /**
         * The y of the row's value on the i-th axis: the maximum at the top of the track, the
         * minimum at its bottom; NaN when the row has no value.
         */
        double getY(int i, Row row) {
            final Number value = axisModels[i].getValue(row);
            if (value == null || Double.isNaN(value.doubleValue())) {
                return Double.NaN;
            }
            // With a track at top 20 and height 100, a normalized value of 0.25 gives 20 + 0.75 ×
            // 100 = 95.
            return top[i] + (1 - axisModels[i].getNormalized(value.doubleValue())) * height[i];
        }

        /**
         * The index of the axis that starts the segment over x, -1 beside the axes.
         */
        int getSegment(double px) {
            for (int i = 0; i + 1 < x.length; i++) {
                // min and max accept axes in either order; two axes at the same x are skipped,
                // which also keeps getClosestRow from dividing by zero; on a shared axis the first
                // segment wins.
                if (px >= Math.min(x[i], x[i + 1]) && px <= Math.max(x[i], x[i + 1]) && x[i] != x[i + 1]) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * Draws the rows of a visual layer, and asks for a redraw when the layer changes.
     */
    protected class RowsDrawing extends AbstractIDrawing {
        private final VisualLayer<Row> visualLayer;
        /**
         * Passes a change in the visual layer on as a change in this drawing.
         */
        private final VisualListener visualListener = new VisualListener() {
            @Override
            public void visualChanged() {
                notifyIDrawingChanged();
            }
        };

        protected RowsDrawing(VisualLayer<Row> visualLayer) {
            this.visualLayer = visualLayer;
        }

        /**
         * The drawing listens to its visual layer only while it has listeners of its own, and
         * stops when the last one is removed.
         */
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
            // Rows are drawn in the visual layer's iteration order, so later rows paint over
            // earlier ones within the layer.
            for (Row row : visualLayer) {
                drawRow(g, row);
            }
        }

        protected void drawRow(IGraphics g, Row row) {
            for (GroupAxes group : getAxes()) {
                // A NaN previous y, at the first axis or after a missing value, means no segment
                // leads into the current axis, so missing values break the polyline instead of
                // bridging it.
                double px = Double.NaN;
                double py = Double.NaN;
                for (int i = 0; i < group.x.length; i++) {
                    final double y = group.getY(i, row);
                    if (!Double.isNaN(y) && !Double.isNaN(py)) {
                        g.drawLine(px, py, group.x[i], y);
                    }
                    px = group.x[i];
                    py = y;
                }
            }
        }
    }
}
