package com.daltevex.high_d.distributions;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.igraphics.AbstractIDrawing;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.Point2D;
import com.daltevex.igraphics.Rectangle;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.molap.subset.DimensionEvent;
import com.daltevex.molap.subset.DimensionListener;
import com.daltevex.molap.subset.DistributionDimension;
import com.daltevex.molap.subset.SingleBinningDimension;
import com.daltevex.order.MutableVisibleOrder;
import com.daltevex.order.OrderListener;
import com.daltevex.palette.AbstractPalette;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.Property;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;
import com.daltevex.rubberband.RubberbandDrawing;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.timer.CPTimer;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws one histogram per axis of the model, in a strip from the axis location to 80% of the way
 * to the next axis (or the right edge). Values grow upward. Each bar shows, from the axis line:
 * the count of all rows (ghosted, when filtered rows are shown), the count of rows the other
 * dimensions let through (shaded by the bin's filter and probing state) and the selected rows.
 * Changes are gathered by a timer into one refresh.
 */
public abstract class AbstractDistributionsComponent<Component, Color, Row, Column, Value, Bin> implements DistributionsComponent<Component, Color, Row, Column, Value, Bin> {
    /**
     * Share of the gap to the next axis left empty.
     */
    private static final double MARGIN = 0.2;
    /**
     * Pixel height of a row-lookup bin when the axis names no bin count.
     */
    private static final int BIN_SIZE = 10;

    protected enum State {
        Active, Probed, Selected, ProbedSelected, Selectable, ProbedSelectable, Inactive
    }

    protected final DistributionsView<?, Color, Row, Column, Value, Bin> view;
    protected final CPCanvas<Component> canvas;
    private final CPFactory<Component, ?, ?, Color> factory;
    protected DistributionsModel<Color, Row, Column, Value, Bin> model;
    protected final CPTimer timer;

    /**
     * Row-lookup histograms per axis, built lazily and dropped on every refresh.
     */
    private final Map<AxisModel<Row, Column>, Histogram<Row>> axisHistogramCache = new HashMap<>();

    /**
     * The bin-count listener registered for each axis, replaced when its histogram is rebuilt.
     */
    private final Map<AxisModel<Row, Column>, PropertyListener<Integer>> binCountListeners = new HashMap<>();

    private final DistributionsListener listener = new DistributionsListener() {
        @Override
        public void distributionsChanged() {
            timer.restart();
        }
    };

    private final OrderListener<AxisModel<Row, Column>> orderListener = OrderListener.onAnyChange(() -> scheduleUpdate());

    public AbstractDistributionsComponent(DistributionsView<? extends Component, Color, Row, Column, Value, Bin> view, CPFactory<Component, ?, ?, Color> factory) {
        this.view = view;
        this.factory = factory;
        this.canvas = factory.createCanvas();
        // Refreshing is skipped while the canvas has no size, since the pixel mapping scales by it.
        this.timer = factory.createTimer("DistributionResizer", 40, true, () -> {
            if (getWidth() > 0 && getHeight() > 0) {
                refresh();
            }
        });
    }

    protected abstract int getWidth();

    protected abstract int getHeight();

    protected abstract void repaint();

    @Override
    public void setModel(DistributionsModel<Color, Row, Column, Value, Bin> model) {
        // Listeners leave the old model first, so a replaced model no longer reaches this component.
        if (this.model != null) {
            this.model.removeDistributionsListener(listener);
            this.model.getAxisGroupModel().getAxisOrder().removeOrderListener(orderListener);
        }
        this.model = model;
        if (model != null) {
            createOverplots();
            model.addDistributionsListener(listener);
            model.getAxisGroupModel().getAxisOrder().addOrderListener(orderListener);
        }
        // Histograms are keyed by the old model's axes.
        axisHistogramCache.clear();
        if (model != null) {
            timer.restart();
        }
    }

    @Override
    public void scheduleUpdate() {
        timer.restart();
        repaint();
    }

    /**
     * Drops the histograms so they are rebuilt against the current data and size, then repaints.
     */
    protected void refresh() {
        clearCache();
        repaint();
    }

    @Override
    public void clearCache() {
        axisHistogramCache.clear();
    }

    /**
     * The pixel columns [start, end] of the strip of the axis at the index, or null when a location
     * is unknown.
     */
    private int[] getStrip(MutableVisibleOrder<AxisModel<Row, Column>> axisOrder, int index) {
        final Double x1 = model.getLocation(axisOrder.get(index));
        final Double x2 = index + 1 < axisOrder.size() ? model.getLocation(axisOrder.get(index + 1)) : Double.valueOf(1);
        if (x1 == null || x2 == null) {
            return null;
        }
        // The axis line sits one pixel left of the strip.
        final int start = (int) (x1 * getWidth()) + 1;
        return new int[]{start, start + (int) ((x2 * getWidth() - start) * (1.0 - MARGIN))};
    }

    /**
     * The pixel row of a value between min (bottom) and max (top). With no range, min is the
     * bottom and anything above it the top, so a single bin fills the height.
     */
    private int toY(double value, double min, double max) {
        if (!(max > min)) {
            return value > min ? 0 : getHeight();
        }
        return getHeight() - (int) ((value - min) * getHeight() / (max - min));
    }

    private int startY(DistributionDimension<Row, Value, Bin> dim, Bin bin) {
        return toY(dim.getBinStartValue(bin), dim.getMinValue(), dim.getMaxValue());
    }

    private int endY(DistributionDimension<Row, Value, Bin> dim, Bin bin) {
        final double end = dim.getBinEndValue(bin);
        // A bin without width ends above its start.
        return toY(end > dim.getBinStartValue(bin) ? end : Double.POSITIVE_INFINITY, dim.getMinValue(), dim.getMaxValue());
    }

    /**
     * Only x decides which distribution is hit: any height inside an axis strip gives its
     * dimension.
     */
    @Override
    public DistributionDimension<Row, Value, Bin> getClosestDistribution(int x, int y) {
        final MutableVisibleOrder<AxisModel<Row, Column>> axisOrder = model.getAxisGroupModel().getAxisOrder();
        for (int j = 0; j < axisOrder.size(); j++) {
            final int[] strip = getStrip(axisOrder, j);
            if (strip != null && x >= strip[0] && x <= strip[1]) {
                return view.getDistributionDimension(axisOrder.get(j));
            }
        }
        return null;
    }

    /**
     * Both ends of a bin are inclusive, so a shared boundary pixel gives the lower bin.
     */
    @Override
    public Bin getClosestBin(int x, int y) {
        final DistributionDimension<Row, Value, Bin> dim = getClosestDistribution(x, y);
        if (dim != null) {
            for (Bin bin : dim.getBins()) {
                if (y >= endY(dim, bin) && y <= startY(dim, bin)) {
                    return bin;
                }
            }
        }
        return null;
    }

    @Override
    public List<Bin> getBins(Rectangle2D rect) {
        final List<Bin> list = new ArrayList<>();
        final MutableVisibleOrder<AxisModel<Row, Column>> axisOrder = model.getAxisGroupModel().getAxisOrder();
        for (int j = 0; j < axisOrder.size(); j++) {
            final int[] strip = getStrip(axisOrder, j);
            if (strip == null || rect.getX() + rect.getWidth() < strip[0] || rect.getX() > strip[1]) {
                continue;
            }
            final DistributionDimension<Row, Value, Bin> dim = view.getDistributionDimension(axisOrder.get(j));
            for (Bin bin : dim.getBins()) {
                if (rect.getY() <= startY(dim, bin) && rect.getY() + rect.getHeight() >= endY(dim, bin)) {
                    list.add(bin);
                }
            }
        }
        return list;
    }

    /**
     * The row under the pointer: the horizontal offset inside the hovered bar picks one of the
     * bin's active rows, from the axis outward. Null outside any bar.
     */
    @Override
    public Row getClosestRow(int x, int y) {
        final MutableVisibleOrder<AxisModel<Row, Column>> axisOrder = model.getAxisGroupModel().getAxisOrder();
        for (int j = 0; j < axisOrder.size(); j++) {
            final int[] strip = getStrip(axisOrder, j);
            if (strip == null || x < strip[0] || x > strip[1]) {
                continue;
            }
            final Histogram<Row> histogram = getHistogram(axisOrder.get(j));
            for (int bin = 0; bin < histogram.getNumberOfBins(); bin++) {
                final int startY = toY(histogram.getBinStartValue(bin), histogram.getMinValue(), histogram.getMaxValue());
                final int endY = toY(histogram.getBinEndValue(bin), histogram.getMinValue(), histogram.getMaxValue());
                if (y >= endY && y <= startY) {
                    final int active = histogram.getActiveDensity(bin);
                    // A hovered bin with no active rows ends the search.
                    if (active <= 0) {
                        return null;
                    }
                    final int count = active * (strip[1] - strip[0]) / histogram.getMaxDensity();
                    if (count > 0) {
                        final int index = (x - strip[0]) * (active - 1) / count;
                        return index < 0 || index >= active ? null : histogram.getActiveRowAtBin(bin, index);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Numerical axes get the axis' bin count, or one bin per BIN_SIZE pixels when it names none;
     * other axes one bin per integer from minimum to maximum. Rows without a value are left out.
     */
    private Histogram<Row> getHistogram(final AxisModel<Row, Column> axisModel) {
        Histogram<Row> histogram = axisHistogramCache.get(axisModel);
        if (histogram == null) {
            final int bins;
            if (axisModel.isNumerical()) {
                final MutableProperty<Integer> binCount = axisModel.getBinCount();
                if (binCount != null) {
                    // One-shot: a bin count change drops this axis' histogram and schedules a
                    // refresh; the rebuilt one listens again.
                    final PropertyListener<Integer> previous = binCountListeners.remove(axisModel);
                    if (previous != null) {
                        binCount.removePropertyListener(previous);
                    }
                    final PropertyListener<Integer> binCountListener = new PropertyListener<Integer>() {
                        @Override
                        public void propertyChanged(PropertyEvent<Integer> event) {
                            binCount.removePropertyListener(this);
                            axisHistogramCache.remove(axisModel);
                            timer.restart();
                        }
                    };
                    binCountListeners.put(axisModel, binCountListener);
                    binCount.addPropertyListener(binCountListener);
                }
                bins = binCount != null && binCount.getValue() > 0 ? binCount.getValue() : Math.max(1, getHeight() / BIN_SIZE);
            } else {
                bins = (int) (axisModel.getMaximum() - axisModel.getMinimum()) + 1;
            }
            final FixedBinsHistogram<Row> fixedBinsHistogram = new FixedBinsHistogram<>(bins, axisModel.getMinimum(), axisModel.getMaximum(), model.getFilter());
            for (int i = 0; i < axisModel.getRowCount(); i++) {
                final Row row = axisModel.getRow(i);
                final Number value = axisModel.getValue(row);
                if (value != null) {
                    fixedBinsHistogram.addValue(row, value.doubleValue());
                }
            }
            histogram = fixedBinsHistogram;
            axisHistogramCache.put(axisModel, histogram);
        }
        return histogram;
    }

    /**
     * Without an active exact filter every bin counts as selected. A bin with no active rows is
     * Inactive whatever its filter or probing state.
     */
    protected State getState(DistributionDimension<Row, Value, Bin> dimension, Bin bin) {
        final boolean filtered = dimension.getFilterExact().isActive();
        final boolean selected = dimension.getFilterExact().isSelected(bin);
        final boolean probed = view.getProbing().isActive() && view.getProbing().isSelected(new AbstractMap.SimpleImmutableEntry<>(dimension, bin));
        if (dimension.getActiveDensity(bin) <= 0) {
            return State.Inactive;
        }
        if (!filtered || selected) {
            return probed ? (selected ? State.ProbedSelected : State.Probed) : (selected ? State.Selected : State.Active);
        }
        return probed ? State.ProbedSelectable : State.Selectable;
    }

    /**
     * Rebuilds the layers: the histograms, then the rubber band over them.
     */
    @Override
    public void createOverplots() {
        if (model != null) {
            canvas.removeAllLayers();
            canvas.addLayer(new HistogramDrawing());
            canvas.addLayer(new RubberbandDrawing<Color>(factory, view.getRubberBand()) {
                @Override
                protected Property<ColorTheme<Color>> getColorTheme() {
                    return view.getColorTheme();
                }
            });
        }
    }

    private class HistogramDrawing extends AbstractIDrawing {
        /**
         * Held here because they are registered weakly: they live as long as this layer.
         */
        private final SelectionListener<Bin> selectionListener = new SelectionListener<Bin>() {
            @Override
            public void selectionChanged(SelectionEvent<Bin> event) {
                scheduleUpdate();
            }
        };
        private final DimensionListener<Row> dimensionListener = new DimensionListener<Row>() {
            @Override
            public void dimensionChanged(DimensionEvent<Row> event) {
                scheduleUpdate();
            }

            @Override
            public void selectedCountChanged() {
                scheduleUpdate();
            }
        };
        private final SingleSelectionListener<AbstractMap.SimpleImmutableEntry<SingleBinningDimension<Row, Bin>, Bin>> probingListener = new SingleSelectionListener<AbstractMap.SimpleImmutableEntry<SingleBinningDimension<Row, Bin>, Bin>>() {
            @Override
            public void selectionChanged(SingleSelectionEvent<AbstractMap.SimpleImmutableEntry<SingleBinningDimension<Row, Bin>, Bin>> event) {
                scheduleUpdate();
            }
        };

        HistogramDrawing() {
            final MutableVisibleOrder<AxisModel<Row, Column>> axisOrder = model.getAxisGroupModel().getAxisOrder();
            for (int j = 0; j < axisOrder.size(); j++) {
                final DistributionDimension<Row, Value, Bin> dimension = view.getDistributionDimension(axisOrder.get(j));
                dimension.addWeakDimensionListener(dimensionListener);
                dimension.getFilterExact().addWeakSelectionListener(selectionListener);
            }
            view.getProbing().addWeakSingleSelectionListener(probingListener);
        }

        @Override
        public void draw(IGraphics g, Point2D point, double w, double h, Rectangle clipBounds) {
            final ColorTheme<Color> theme = view.getColorTheme().getValue();
            final int width = getWidth();
            final int height = getHeight();
            // The whole canvas is cleared first: bars are painted without erasing what they replace.
            g.setColor(theme.getBackground());
            g.fillRectangle(0, 0, width, height);
            if (model == null) {
                return;
            }
            final boolean showFiltered = view.getShowFiltered().getValue();
            final MutableVisibleOrder<AxisModel<Row, Column>> axisOrder = model.getAxisGroupModel().getAxisOrder();
            for (int j = 0; j < axisOrder.size(); j++) {
                final int[] strip = getStrip(axisOrder, j);
                if (strip == null) {
                    continue;
                }
                final int x = strip[0];
                final int maxWidth = strip[1] - strip[0];
                final DistributionDimension<Row, Value, Bin> dim = view.getDistributionDimension(axisOrder.get(j));
                g.setColor(theme.getGhostedPalette().getColor(1.0));
                g.drawLine(x - 1, 0, x - 1, height);

                // Each axis is scaled on its own, so its longest visible bar fills the strip.
                final double maxCount = showFiltered ? dim.getMaxDensity() : dim.getMaxActiveDensity();
                int previousX = x;
                int activePreviousX = x;
                final int binCount = dim.getBins().size();
                for (int b = 0; b < binCount; b++) {
                    final Bin bin = dim.getBins().get(b);
                    if (dim.getDensity(bin) <= 0 || maxCount <= 0) {
                        continue;
                    }
                    final State state = getState(dim, bin);
                    final CPColor<Color> probing = state == State.Probed || state == State.ProbedSelected || state == State.ProbedSelectable ? theme.getProbing() : null;
                    final CPColor<Color> activeColor = shade(theme, state == State.Selected || state == State.ProbedSelected ? 0.55 : state == State.Inactive ? 0.05 : state == State.Selectable || state == State.ProbedSelectable ? 0.1 : 0.3);

                    final int barWidth = (int) (dim.getDensity(bin) * maxWidth / maxCount);
                    final int activeWidth = (int) (dim.getActiveDensity(bin) * maxWidth / maxCount);
                    final int startY = startY(dim, bin);
                    final int endY = endY(dim, bin);
                    // Layered in paint order: all rows (ghosted), then active rows, then selected
                    // rows, each covering the start of the one before.
                    if (showFiltered) {
                        g.setColor(theme.getGhostedPalette().getColor(0.0));
                        g.fillRectangle(x, endY, barWidth, startY - endY);
                    }
                    g.setColor(activeColor);
                    g.fillRectangle(x, endY, activeWidth, startY - endY);
                    if (probing != null) {
                        g.setColor(probing);
                        g.drawRectange(x, endY, activeWidth, startY - endY);
                    }
                    final int selected = dim.getSelectionDensity(bin);
                    if (selected > 0) {
                        g.setColor(theme.getSelection());
                        g.fillRectangle(x, endY, (int) (selected * maxWidth / maxCount), startY - endY);
                    }

                    // Stepped outlines: contiguous bins join into one; the top edge is closed only
                    // at a gap or on the last bin.
                    final boolean joined = b + 1 < binCount && dim.getBinStartValue(dim.getBins().get(b + 1)) == dim.getBinEndValue(bin)
                            && dim.getDensity(dim.getBins().get(b + 1)) > 0;
                    if (showFiltered) {
                        g.setColor(theme.getGhostedPalette().getColor(1.0));
                        previousX = outline(g, previousX, x, x + barWidth, startY, endY, joined);
                    }
                    g.setColor(theme.getVisiblePalette().getColor(1.0));
                    activePreviousX = outline(g, activePreviousX, x, x + activeWidth, startY, endY, joined);
                }
            }
        }

        /**
         * Draws the bottom edge from the previous bar's end and the right edge of a bar; returns
         * where the next bar's bottom edge starts.
         */
        private int outline(IGraphics g, int previousX, int x, int right, int startY, int endY, boolean joined) {
            g.drawLine(previousX, startY, right, startY);
            g.drawLine(right, startY, right, endY);
            if (joined) {
                return right;
            }
            g.drawLine(right, endY, x, endY);
            return x;
        }
    }

    /**
     * The colour the fraction of the way from the theme's background to its foreground.
     */
    private CPColor<Color> shade(ColorTheme<Color> theme, double level) {
        return AbstractPalette.mix(theme.getBackground(), theme.getForeground(), level);
    }
}
