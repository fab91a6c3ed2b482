/*
 * Draws one vertical distribution strip per axis of the model's axis order on a canvas, and maps
 * pointer positions back to distributions, bins and rows. Setting the model swaps the
 * distributions and axis-order listeners, rebuilds the canvas layers and clears the per-axis
 * histogram cache. Every listener restarts the shared timer, whose tick clears the cache and
 * repaints once the canvas has a size. Each strip starts one pixel right of its axis location
 * times the width and covers 80% of the gap to the next axis. Bins are placed vertically by linear
 * value scaling and colored by a state derived from the exact filter and probing.
 */
package com.daltevex.high_d.distributions

import com.daltevex.common.collection.SimpleImmutableEntry
import com.daltevex.common.crossplatform.CPHelper
import com.daltevex.common.properties.Property
import com.daltevex.common.properties.PropertyEvent
import com.daltevex.common.properties.PropertyListener
import com.daltevex.common.selection.SelectionEvent
import com.daltevex.common.selection.SelectionListener
import com.daltevex.common.selection.SingleSelectionEvent
import com.daltevex.common.selection.SingleSelectionListener
import com.daltevex.common.timer.CPTimer
import com.daltevex.common.timer.CPTimerListener
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.order.OrderEvent
import com.daltevex.order.OrderListener
import java.awt.Color
import kotlin.math.max
import org.mkui.canvas.CPCanvas
import org.mkui.color.MkColorFactory
import org.mkui.component.CPComponent
import org.mkui.geom.Point2D
import org.mkui.geom.Rectangle
import org.mkui.geom.Rectangle2D
import org.mkui.graphics.AbstractIDrawing
import org.mkui.graphics.IGraphics
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.rubberband.RubberbandDrawing
import org.molap.subset.DimensionEvent
import org.molap.subset.DimensionListener
import org.molap.subset.DistributionDimension
import org.molap.subset.SingleBinningDimension

/**
 * Subclasses supply the view, which resolves each axis to its distribution dimension and provides
 * the color theme, rubber band and probing. In return they get the canvas, the timer and the hit
 * testing; the base refresh clears the histogram cache and repaints.
 */
abstract class AbstractDistributionsComponent<Row, Column, Value, Bin>(protected val view: DistributionsView<Row, Column, Value, Bin>) : DistributionsComponent<Row, Column, Value, Bin> {
    /**
     * Detaching from the old model before assigning stops its events from reaching this component.
     * The cache is cleared even when the model becomes null, but the timer restarts only for a
     * non-null model.
     */
    override var model: DistributionsModel<Row, Column, Value, Bin>? = null
        set(value) {
            if (field != null) {
                field!!.removeDistributionsListener(listener)
                field!!.axisGroupModel.axisOrder.removeOrderListener(orderListener)
            }
            field = value
            if (value != null) {
                // Runs after the assignment because createOverplots returns without doing anything
                // while model is null, and the drawing layer's init reads model!!.
                createOverplots()
                field!!.addDistributionsListener(listener)
                field!!.axisGroupModel.axisOrder.addOrderListener(orderListener)
            }
            axisHistogramCache.clear()
            if (value != null) {
                timer.restart()
            }
        }
    /**
     * Created on first use; component, width, height and repaint all go through this one canvas.
     */
    protected val canvas: CPCanvas by lazy { CPCanvas() }
    /**
     * Filled by getHistogram and emptied by clearCache, by a model change, or for one axis by that
     * axis's bin count listener.
     */
    private val axisHistogramCache: MutableMap<AxisModel<Row, *>, Histogram<Row>> = HashMap()
    /**
     * Keeps the single bin count listener registered per numerical axis so getHistogram can
     * unregister it before adding a new one.
     */
    private val binCountListeners: MutableMap<AxisModel<Row, *>, PropertyListener<Int>> = HashMap()
    /**
     * Fraction of the gap to the next axis left empty right of each strip: with width 1000 and
     * axes at 0.0 and 0.5, the first strip spans x 1 to 1 + ((500 - 1) * 0.8).toInt() = 400.
     */
    private val margin = 0.2
    /**
     * Pixel height per interval in getHistogram's fallback: a height of 300 gives 300 / 10 = 30
     * intervals.
     */
    private val binSize = 10
    /**
     * Local scales each strip's bar lengths by that axis's own maximum density, Global by the
     * largest maximum over all axes.
     */
    private val scale = Scale.Local
    private enum class Scale {
        Global, Local
    }

    /**
     * Computed per bin by getState and turned into fill and outline colors in draw.
     */
    protected enum class State {
        Active, Probed, Selected, ProbedSelected, Selectable, ProbedSelectable, Inactive
    }

    override val component: CPComponent
        get() = canvas as CPComponent
    /**
     * Canvas size truncated to whole pixels; all pixel arithmetic in this class uses these values.
     */
    protected val width: Int
        get() = canvas.width.toInt()
    protected val height: Int
        get() = canvas.height.toInt()

    protected fun repaint() {
        canvas.redraw()
    }

    /**
     * Restarts the timer, whose tick clears the cache and repaints, and also repaints at once with
     * the current data.
     */
    override fun scheduleUpdate() {
        timer.restart()
        repaint()
    }

    // Histograms are built lazily per axis and dropped again when the axis bin count changes.
    private fun getHistogram(axisModel: AxisModel<Row, Column>): Histogram<Row> {
        // On a miss the histogram is built from the axis rows and stored; later calls return the
        // cached instance until one of the removals empties the entry.
        if (!axisHistogramCache.containsKey(axisModel)) {
            var histogram: FixedBinsHistogram<Row>? = null
            if (axisModel.isNumerical) {
                // A bin count change drops only this axis's histogram and schedules a refresh. The
                // histogram is rebuilt on the next lookup.
                // The listener of an earlier histogram of this axis is removed first, so one
                // listener per axis remains however often the cache is rebuilt.
                binCountListeners.remove(axisModel)?.let { axisModel.binCount!!.removePropertyListener(it) }
                val binCountListener = object : PropertyListener<Int> {
                    override fun propertyChanged(event: PropertyEvent<Int>) {
                        axisHistogramCache.remove(axisModel)
                        timer.restart()
                    }
                }
                binCountListeners[axisModel] = binCountListener
                axisModel.binCount!!.addPropertyListener(binCountListener)
                val maxIntervals = if (axisModel.binCount != null) axisModel.binCount!!.value!!.toInt() else height / binSize
                // Numerical intervals span the axis minimum to maximum and count rows through the
                // model's filter.
                histogram = FixedBinsHistogram(maxIntervals, axisModel.minimum, axisModel.maximum, model!!.filter)
            } else {
                // Categorical axes get one interval per integer step: minimum 0 and maximum 4 give
                // (4 - 0).toInt() + 1 = 5 intervals.
                val maxIntervals = (axisModel.maximum - axisModel.minimum).toInt() + 1
                histogram = FixedBinsHistogram(maxIntervals, axisModel.minimum, axisModel.maximum, model!!.filter)
            }
            // Rows with a null value are skipped, so they land in no interval.
            for (row in axisModel) {
                val rawValue = axisModel.getValue(row)
                if (rawValue != null) {
                    histogram.addValue(row, rawValue.toDouble())
                }
            }
            axisHistogramCache.put(axisModel, histogram)
        }
        return axisHistogramCache[axisModel]!!
    }

    /**
     * Named timer with a 40 argument; every model, bin count, order, selection and probing change
     * restarts it. A tick skips refresh while the canvas has zero width or height.
     */
    protected val timer: CPTimer = CPHelper.getInstance().createTimer("DistributionResizer", 40, true, object : CPTimerListener {
        override fun timerTriggered() {
            if (width > 0 && height > 0) {
                refresh()
            }
        }
    })

    /**
     * The histogram cache only serves getClosestRow; drawing reads the view's dimensions. Clearing
     * here therefore forces fresh histograms for the next row lookup, and repaint redraws the
     * strips.
     */
    protected open fun refresh() {
        clearCache()
        repaint()
    }

    override fun clearCache() {
        axisHistogramCache.clear()
    }

    /**
     * A distributions change only restarts the timer, with no immediate repaint, unlike
     * scheduleUpdate.
     */
    private val listener: DistributionsListener = object : DistributionsListener {
        override fun distributionsChanged() {
            timer.restart()
        }
    }

    /**
     * Reordering, hiding, adding or removing axes moves strip positions, so each event schedules
     * an update.
     */
    private val orderListener: OrderListener<AxisModel<Row, Column>> = object : OrderListener<AxisModel<Row, Column>> {
        override fun orderChanged(event: OrderEvent<AxisModel<Row, Column>>) {
            scheduleUpdate()
        }

        override fun orderVisibility(event: OrderEvent<AxisModel<Row, Column>>) {
            scheduleUpdate()
        }

        override fun orderAdded(event: OrderEvent<AxisModel<Row, Column>>) {
            scheduleUpdate()
        }

        override fun orderRemoved(event: OrderEvent<AxisModel<Row, Column>>) {
            scheduleUpdate()
        }
    }

    /**
     * Scans axes in display order and returns the dimension of the first strip containing x; y is
     * not read. A point in the 20% gap right of a strip, or left of the first strip, gives null.
     */
    override fun getClosestDistribution(x: Int, y: Int): DistributionDimension<Row, Value, Bin>? {
        val axisOrder = model!!.axisGroupModel.axisOrder
        for (j in 0 until axisOrder.size()) {
            val axisModel = axisOrder[j]
            val x1 = if (model != null) model!!.getLocation(axisModel as AxisModel<Row, Column>) else null
            // The last axis is measured against the right edge, x2 = 1.0, so its strip ends at 80%
            // of the distance to the canvas width.
            val x2 = if (j + 1 < axisOrder.size()) (if (model != null) model!!.getLocation(axisOrder[j + 1] as AxisModel<Row, Column>) else null) else 1.0
            if (x1 != null && x2 != null) {
                // Example: x1 = 0.25 and x2 = 0.75 on width 800 give displayX = 201 and displayX2
                // = 201 + ((600 - 201) * 0.8).toInt() = 520.
                val displayX = (x1 * width).toInt() + 1
                val displayX2 = displayX + ((x2 * width - displayX) * (1.0 - margin)).toInt()
                if (x >= displayX && x <= displayX2) {
                    return view.getDistributionDimension(axisModel)
                }
            }
        }
        return null
    }

    /**
     * Finds the strip like getClosestDistribution, then returns the first bin of that dimension
     * whose vertical extent contains y. A strip with no matching bin does not end the search;
     * later axes are still tried.
     */
    override fun getClosestBin(x: Int, y: Int): Bin? {
        val axisOrder = model!!.axisGroupModel.axisOrder
        for (j in 0 until axisOrder.size()) {
            val axisModel = axisOrder[j]
            val x1 = if (model != null) model!!.getLocation(axisModel as AxisModel<Row, Column>) else null
            val x2 = if (j + 1 < axisOrder.size()) (if (model != null) model!!.getLocation(axisOrder[j + 1] as AxisModel<Row, Column>) else null) else 1.0
            if (x1 != null && x2 != null) {
                val displayX = (x1 * width).toInt() + 1
                val displayX2 = displayX + ((x2 * width - displayX) * (1.0 - margin)).toInt()
                if (x >= displayX && x <= displayX2) {
                    val dim = view.getDistributionDimension(axisModel)
                    for (bin in dim!!.bins) {
                        // Values map to y by height - (value - min) * height / (max - min), so
                        // larger values sit higher. Example: min 0, max 100, height 200 and a bin
                        // from 20 to 30 give startY 160 and endY 140, so y from 140 to 160 hits. A
                        // y on a shared edge matches both neighbours, and the earlier bin in
                        // iteration order wins.
                        val startY = height - ((dim.getBinStartValue(bin) - dim.minValue) * height / (dim.maxValue - dim.minValue)).toInt()
                        val endY = height - ((dim.getBinEndValue(bin) - dim.minValue) * height / (dim.maxValue - dim.minValue)).toInt()
                        if (y >= endY && y <= startY) {
                            return bin
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Only the rectangle's x and y are tested, using the same strip and bin arithmetic as
     * getClosestBin; its width and height are not read. Every matching bin over all axes is
     * collected, so a y on a shared edge yields both neighbouring bins.
     */
    override fun getBins(rect: Rectangle2D): List<Bin>? {
        // Created on the first match, so the result is null rather than empty when nothing
        // matches.
        var list: MutableList<Bin>? = null
        val axisOrder = model!!.axisGroupModel.axisOrder
        eachD@ for (j in 0 until axisOrder.size()) {
            val axisModel = axisOrder[j]
            val x1 = if (model != null) model!!.getLocation(axisModel as AxisModel<Row, Column>) else null
            val x2 = if (j + 1 < axisOrder.size()) (if (model != null) model!!.getLocation(axisOrder[j + 1] as AxisModel<Row, Column>) else null) else 1.0
            if (x1 == null || x2 == null) continue
            val displayX = (x1 * width).toInt() + 1
            val displayX2 = displayX + ((x2 * width - displayX) * (1.0 - margin)).toInt()
            if (rect.x < displayX || rect.x > displayX2) continue@eachD
            val dim = view.getDistributionDimension(axisModel)
            for (bin in dim!!.bins) {
                val startY = height - ((dim.getBinStartValue(bin) - dim.minValue) * height / (dim.maxValue - dim.minValue)).toInt()
                val endY = height - ((dim.getBinEndValue(bin) - dim.minValue) * height / (dim.maxValue - dim.minValue)).toInt()
                if (rect.y < endY || rect.y > startY) continue
                if (list == null) {
                    list = ArrayList()
                }
                list.add(bin)
            }
        }
        return list
    }

    /**
     * Uses the cached histograms rather than the view's dimensions. It finds the strip for x and
     * the interval for y, then treats the interval's active bar as its active rows laid side by
     * side and picks one by x.
     */
    override fun getClosestRow(x: Int, y: Int): Row? {
        val axisOrder = model!!.axisGroupModel.axisOrder
        // Filled with the largest maximum over all axes by the Global pass; with Local scale it is
        // replaced by the hit histogram's own maximum before use.
        var max_count = 0
        if (scale == Scale.Global) {
            for (j in 0 until axisOrder.size()) {
                val axisModel = axisOrder[j]
                val histogram = getHistogram(axisModel as AxisModel<Row, Column>)
                max_count = max(max_count, histogram.maxDensity)
            }
        }
        for (j in 0 until axisOrder.size()) {
            val axisModel = axisOrder[j]
            val x1 = model!!.getLocation(axisModel as AxisModel<Row, Column>)
            val x2 = if (j + 1 < axisOrder.size()) model!!.getLocation(axisOrder[j + 1] as AxisModel<Row, Column>) else 1.0
            val displayX = (x1 * width).toInt() + 1
            val displayX2 = displayX + ((x2 * width - displayX) * (1.0 - margin)).toInt()
            if (x >= displayX && x <= displayX2) {
                val histogram = getHistogram(axisModel)
                for (i2 in 0 until histogram.numberOfBins) {
                    val startY = height - ((histogram.getBinStartValue(i2) - histogram.minValue) * height / (histogram.maxValue - histogram.minValue)).toInt()
                    val endY = height - ((histogram.getBinEndValue(i2) - histogram.minValue) * height / (histogram.maxValue - histogram.minValue)).toInt()
                    if (y >= endY && y <= startY) {
                        val activeCountAtBin = histogram.getActiveDensity(i2)
                        // An empty active interval returns null immediately instead of trying
                        // other intervals or axes.
                        if (activeCountAtBin <= 0) return null
                        val max_width = displayX2 - displayX
                        if (scale == Scale.Local) {
                            max_count = histogram.maxDensity
                        }
                        // Bar length in pixels using integer division: 5 active rows, maximum
                        // density 10 and a 200-pixel strip give 5 * 200 / 10 = 100. A bar under
                        // one pixel leaves count at 0, and the search moves on to the next
                        // intervals.
                        val count = activeCountAtBin * max_width / max_count
                        if (count > 0) {
                            // Spreads the rows across the bar: 50 pixels in, with 5 rows and a
                            // 100-pixel bar, gives 50 * 4 / 100 = 2. From 125 pixels in the index
                            // reaches 5 and the result is null.
                            val index = (x - displayX) * (activeCountAtBin - 1) / count
                            return if (index < 0 || index >= activeCountAtBin) null else histogram.getActiveRowAtBin(i2, index)
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Without an active exact filter isSelected counts as true, so any bin with active rows takes
     * the upper branch. The filter's isSelected still decides Selected against Active there. A bin
     * outside an active filter but with active rows is Selectable, and a bin with no active rows
     * is Inactive whatever the probing. Probing is matched on the (dimension, bin) pair.
     */
    protected fun getState(dimension: SingleBinningDimension<Row, Bin>, bin: Bin): State {
        val isSelected = if (dimension.filterExact!!.isActive) dimension.filterExact!!.isSelected(bin) else true
        return if (isSelected && dimension.getActiveDensity(bin) > 0) {
            if (view.probing.isActive && view.probing.isSelected(SimpleImmutableEntry(dimension, bin))) {
                if (dimension.filterExact!!.isSelected(bin)) State.ProbedSelected else State.Probed
            } else {
                if (dimension.filterExact!!.isSelected(bin)) State.Selected else State.Active
            }
        } else {
            if (dimension.getActiveDensity(bin) > 0) {
                if (view.probing.isActive && view.probing.isSelected(SimpleImmutableEntry(dimension, bin))) State.ProbedSelectable else State.Selectable
            } else {
                State.Inactive
            }
        }
    }

    /**
     * Adds the histogram layer first and the rubber band layer second, after removing all existing
     * layers. Each call creates a new HistogramIDrawing, whose init registers its listeners again
     * on every dimension and on probing.
     */
    override fun createOverplots() {
        if (model != null) {
            canvas.removeAllLayers()
            canvas.addLayer(HistogramIDrawing())
            val rubberBand = view.getRubberBand()
            canvas.addLayer(object : RubberbandDrawing(rubberBand) {
                override val colorTheme: Property<ColorTheme>
                    get() = view.getColorTheme()
            })
        }
    }

    /**
     * Schedules an update on any dimension change, exact filter selection change or probing
     * change. The filter and probing listeners are added as weak listeners and kept in fields of
     * this layer, which holds them while the layer lives.
     */
    private inner class HistogramIDrawing : AbstractIDrawing() {
        private val selectionListener: SelectionListener<Bin> = object : SelectionListener<Bin> {
            override fun selectionChanged(event: SelectionEvent<Bin>) {
                scheduleUpdate()
            }
        }
        val dimensionListener: DimensionListener<Row> = object : DimensionListener<Row> {
            override fun dimensionChanged(event: DimensionEvent<Row>) {
                scheduleUpdate()
            }
        }
        val probingListener: SingleSelectionListener<SimpleImmutableEntry<SingleBinningDimension<Row, Bin>, Bin>> = object : SingleSelectionListener<SimpleImmutableEntry<SingleBinningDimension<Row, Bin>, Bin>> {
            override fun selectionChanged(event: SingleSelectionEvent<SimpleImmutableEntry<SingleBinningDimension<Row, Bin>, Bin>>) {
                scheduleUpdate()
            }
        }

        /**
         * Reads model!!, so the layer can only be built while a model is set, which
         * createOverplots checks first. Only the axes in the order at construction time get
         * listeners.
         */
        init {
            for (j in 0 until model!!.axisGroupModel.axisOrder.size()) {
                val dimension = view.getDistributionDimension(model!!.axisGroupModel.axisOrder[j]) as SingleBinningDimension<Row, Bin>
                dimension.addDimensionListener(dimensionListener)
                dimension.filterExact!!.addWeakSelectionListener(selectionListener)
            }
            view.probing.addWeakSingleSelectionListener(probingListener)
        }

        /**
         * Fills the background, then for each axis draws a ghosted separator one pixel left of its
         * strip. Each bin with non-zero density becomes horizontal bars growing right from
         * displayX: a ghost bar for the total density when filtered rows are shown, the active bar
         * in the state color, a probing outline, the selection bar, and stepped outlines.
         */
        override fun draw(g: IGraphics, point: Point2D?, width: Double, height: Double, clipBounds: Rectangle) {
            g.color = view.getColorTheme()!!.value!!.background
            g.fillRectangle(0, 0, this@AbstractDistributionsComponent.width, this@AbstractDistributionsComponent.height)
            val axisOrder = if (model != null) model!!.axisGroupModel.axisOrder else null
            if (axisOrder != null) {
                // A Double, so bar widths below are computed in floating point and then truncated.
                var max_count = 0.0
                if (scale == Scale.Global) {
                    for (j in 0 until axisOrder.size()) {
                        val axisModel = axisOrder[j]
                        val dim = view.getDistributionDimension(axisModel as AxisModel<Row, Column>)
                        max_count = if (view.getShowFiltered()!!.value!!) max(max_count, dim!!.maxDensity.toDouble()) else max(max_count, dim!!.maxActiveDensity)
                    }
                }
                for (j in 0 until axisOrder.size()) {
                    val axisModel = axisOrder[j]
                    val x1 = model!!.getLocation(axisModel as AxisModel<Row, Column>)
                    val x2 = if (j + 1 < axisOrder.size()) model!!.getLocation(axisOrder[j + 1] as AxisModel<Row, Column>) else 1.0
                    val dim = view.getDistributionDimension(axisModel)
                    val displayX = (x1 * this@AbstractDistributionsComponent.width).toInt() + 1
                    val displayX2 = displayX + ((x2 * this@AbstractDistributionsComponent.width - displayX) * (1.0 - margin)).toInt()
                    g.color = view.getColorTheme()!!.value!!.getGhostedPalette()!!.getColor(1.0)
                    g.drawLine(displayX - 1, 0, displayX - 1, this@AbstractDistributionsComponent.height)
                    val max_width = displayX2 - displayX
                    if (scale == Scale.Local) {
                        // With filtered rows shown, bars are scaled to the largest total density
                        // so the ghost bars fit the strip; otherwise to the largest active
                        // density.
                        max_count = if (view.getShowFiltered()!!.value!!) dim!!.maxDensity.toDouble() else dim!!.maxActiveDensity
                    }
                    // Left end of the next horizontal line at a bin's start value. For contiguous
                    // bins it carries the previous bar's end, so the shared edge runs from that
                    // end to this bar's end and the outlines form one stepped contour.
                    var x_prev = displayX
                    var active_x_prev = displayX
                    val bins = dim!!.bins
                    val it = bins.iterator()
                    var j2 = 0
                    while (it.hasNext()) {
                        val bin = it.next()
                        val state = getState(dim as SingleBinningDimension<Row, Bin>, bin)

                        val bin_color: Color?
                        val active_color: Color?
                        val label_color: Color?
                        val palette = view.getColorTheme()!!.value!!.getPalette()
                        // Fill shades on the palette rise from Inactive 0.05 through Selectable
                        // 0.1 and Active 0.3 to Selected 0.55; probed states add an outline in the
                        // probing color.
                        when (state) {
                            State.Active -> {
                                bin_color = null
                                active_color = palette!!.getColor(0.3)
                                label_color = palette!!.getColor(0.7)
                            }
                            State.Probed -> {
                                bin_color = view.getColorTheme()!!.value!!.getProbing()
                                active_color = palette!!.getColor(0.3)
                                label_color = view.getColorTheme()!!.value!!.getProbing()
                            }
                            State.Selected -> {
                                bin_color = null
                                active_color = palette!!.getColor(0.55)
                                label_color = palette!!.getColor(1.0)
                            }
                            State.ProbedSelected -> {
                                bin_color = view.getColorTheme()!!.value!!.getProbing()
                                active_color = palette!!.getColor(0.55)
                                label_color = view.getColorTheme()!!.value!!.getProbing()
                            }
                            State.Selectable -> {
                                bin_color = null
                                active_color = palette!!.getColor(0.1)
                                label_color = palette!!.getColor(0.3)
                            }
                            State.ProbedSelectable -> {
                                bin_color = view.getColorTheme()!!.value!!.getProbing()
                                active_color = palette!!.getColor(0.1)
                                label_color = palette!!.getColor(0.7)
                            }
                            State.Inactive -> {
                                bin_color = null
                                active_color = palette!!.getColor(0.05)
                                label_color = palette!!.getColor(0.2)
                            }
                            else -> {
                                bin_color = null
                                active_color = MkColorFactory.getInstance().gray
                                label_color = null
                            }
                        }
                        // Bins with no rows draw nothing, but j2 still advances below so it keeps
                        // matching the bin's position in bins.
                        if (dim.getDensity(bin) > 0) {
                            // Ghost bar width from the total density: density 8, max_width 200 and
                            // max_count 16.0 give 100 pixels.
                            val width = (dim.getDensity(bin) * max_width / max_count).toInt()
                            val displayStartY = this@AbstractDistributionsComponent.height - ((dim.getBinStartValue(bin) - dim.minValue) * this@AbstractDistributionsComponent.height / (dim.maxValue - dim.minValue)).toInt()
                            val displayEndY = this@AbstractDistributionsComponent.height - ((dim.getBinEndValue(bin) - dim.minValue) * this@AbstractDistributionsComponent.height / (dim.maxValue - dim.minValue)).toInt()
                            if (view.getShowFiltered()!!.value!!) {
                                g.color = view.getColorTheme()!!.value!!.getGhostedPalette()!!.getColor(0.0)
                                g.fillRectangle(displayX, displayEndY, width, displayStartY - displayEndY)
                            }
                            val activeCountAtBin = dim.getActiveDensity(bin)
                            // The active bar is drawn after the ghost bar, so it covers the ghost
                            // bar's left part.
                            val width2 = (activeCountAtBin * max_width / max_count).toInt()
                            // Fill
                            g.color = active_color!!
                            g.fillRectangle(displayX, displayEndY, width2, displayStartY - displayEndY)
                            if (bin_color != null) {
                                g.color = bin_color
                                g.drawRectange(displayX, displayEndY, width2, displayStartY - displayEndY)
                            }
                            // The selection bar is the last fill, so it covers the left part of
                            // the active bar.
                            val selectionCountAtBin = dim.getSelectionDensity(bin)
                            if (selectionCountAtBin > 0) {
                                val width3 = (selectionCountAtBin * max_width / max_count).toInt()
                                g.color = view.getColorTheme()!!.value!!.selection
                                g.fillRectangle(displayX, displayEndY, width3, displayStartY - displayEndY)
                            }
                            if (view.getShowFiltered()!!.value!!) {
                                // Border
                                g.color = view.getColorTheme()!!.value!!.getGhostedPalette()!!.getColor(1.0)
                                g.drawLine(x_prev, displayStartY, displayX + width, displayStartY)
                                g.drawLine(displayX + width, displayStartY, displayX + width, displayEndY)
                                // The next bin is looked up by bins[j2 + 1], so j2 must equal the
                                // current bin's index. The line at the bin's end value is drawn
                                // only when this is the last bin or the next bin does not start
                                // where this one ends.
                                x_prev = if (j2 == bins.size() - 1 || dim.getBinStartValue(bins[j2 + 1]) != dim.getBinEndValue(bin)) {
                                    g.drawLine(displayX + width, displayEndY, displayX, displayEndY)
                                    displayX
                                } else {
                                    displayX + width
                                }
                            }

                            // Border
                            g.color = view.getColorTheme()!!.value!!.getVisiblePalette()!!.getColor(1.0)
                            g.drawLine(active_x_prev, displayStartY, displayX + width2, displayStartY)
                            g.drawLine(displayX + width2, displayStartY, displayX + width2, displayEndY)
                            // Here it.hasNext() guards the lookahead to bins[j2 + 1], which relies
                            // on iteration order and indexing of bins agreeing.
                            active_x_prev = if ((it.hasNext() && dim.getBinStartValue(bins[j2 + 1]) == dim.getBinEndValue(bin))) {
                                displayX + width2
                            } else {
                                g.drawLine(displayX + width2, displayEndY, displayX, displayEndY)
                                displayX
                            }
                            if (activeCountAtBin > 0) {
                                var r = 0
                                while (r < activeCountAtBin) {
                                    r++
                                }
                            }
                        }
                        j2++
                    }
                }
            }
        }

    }
}
