/*
 * Builds and caches one distribution dimension per column for a distributions view, and keeps the
 * view's display settings in a property set. getDistributionDimension picks a distribution
 * strategy from each axis model's numeric state, bin type and bin count, registers the dimension
 * with the model and remembers it. Listeners on bin type, bin count and axis removal drop cached
 * entries, so each column is built anew after refresh. Any settings change rebuilds the
 * component's overplots and schedules an update. Setting model first unhooks the old model's order
 * listener, dimensions and bin listeners, and a model must be set before dimensions are requested.
 */
package com.daltevex.high_d.distributions

import androidx.compose.runtime.internal.StabilityInferred
import com.daltevex.common.collection.SimpleImmutableEntry
import com.daltevex.common.properties.EnumProperties
import com.daltevex.common.properties.MutableProperties
import com.daltevex.common.properties.MutableProperty
import com.daltevex.common.properties.PropertiesListener
import com.daltevex.common.properties.Property
import com.daltevex.common.properties.PropertyEvent
import com.daltevex.common.properties.PropertyListener
import com.daltevex.common.selection.SimpleSingleSelection
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.high_d.axis.BinType
import com.daltevex.order.OrderEvent
import com.daltevex.order.OrderListener
import javax.swing.JComponent
import kotlin.math.sqrt
import org.mkui.canvas.MouseListener
import org.mkui.canvas.MouseMotionListener
import org.mkui.canvas.Rendering
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.graphics.colortheme.LightColorTheme
import org.mkui.interaction.InteractionMode
import org.mkui.rubberband.RubberBand
import org.mkui.rubberband.SimpleRubberBand
import org.molap.subset.AutoSigmaDistributionStrategy
import org.molap.subset.DistributionDimension
import org.molap.subset.FixedDistributionStrategy
import org.molap.subset.FixedSigmaDistributionStrategy
import org.molap.subset.GenedataDistributionStrategy
import org.molap.subset.SingleBinningDimension

/**
 * An abstract distributionsView.
 *
 */
@StabilityInferred(parameters = 0)
abstract class AbstractDistributionsView<Row, Column, Value, Bin> : DistributionsView<Row, Column, Value, Bin> {

    /**
     * Replacing the model detaches everything tied to the previous one: its order listener, every
     * cached non-null dimension and all bin property listeners, so none of them keeps firing
     * against the new model. The component must already exist, because it always receives the new
     * model, even when that model is null.
     */
    override var model: DistributionsModel<Row, Column, Value, Bin>? = null
        set(model) {
            if (field != null) {
                field!!.axisGroupModel.axisOrder!!.removeOrderListener(orderListener)
                binnedDimensions.values.filterNotNull().forEach { field!!.removeDistributionDimension(it) }
            }
            binListenerRemovers.values.forEach { removers -> removers.forEach { it() } }
            binListenerRemovers.clear()
            binnedDimensions.clear()
            field = model
            distibutionsComponent!!.model = model
            if (field != null) {
                field!!.axisGroupModel.axisOrder!!.addOrderListener(orderListener)
            }
        }

    /**
     * The model setter dereferences this without a check, while createOverplots tolerates null.
     */
    protected abstract val distibutionsComponent: DistributionsComponent<Row, Column, Value, Bin>?

    override val rubberBand: RubberBand = SimpleRubberBand()

    override var isSelectionMode = true

    /**
     * Holds every view setting keyed by PropertyType; init creates the defaults, and each set
     * method later swaps one entry for a given property object.
     */
    protected val properties: MutableProperties<PropertyType> = EnumProperties(PropertyType.values())

    /**
     * A null entry is kept as well, marking a column for which no dimension was built, so that
     * column is not built again until its entry is removed.
     */
    private val binnedDimensions = mutableMapOf<Column, DistributionDimension<Row, Value, Bin>?>()

    /**
     * For each column, the callbacks that unregister the bin type and bin count listeners added
     * while building that column's dimension.
     */
    private val binListenerRemovers = mutableMapOf<Column, MutableList<() -> Unit>>()

    override val probing = SimpleSingleSelection<SimpleImmutableEntry<SingleBinningDimension<Row, Bin>, Bin>>()

    /**
     * Every settings change, whichever property it names, leads to the same overplot rebuild.
     */
    private val propertiesListener = object : PropertiesListener<PropertyType> {
        override fun propertyChanged(name: PropertyType, event: PropertyEvent<Any>) {
            createOverplots()
        }
    }

    /**
     * Defaults are a horizontal layout, filtered rows shown, timing hidden, antialiasing on, a
     * light color theme, density rendering and filter interaction. The listener is added only
     * after these are created.
     */
    init {
        properties.createProperty(PropertyType.Orientation, DistributionsView.Orientation.Horizontal)
        properties.createProperty(PropertyType.ShowFiltered, true)
        properties.createProperty(PropertyType.ShowTiming, false)
        properties.createProperty(PropertyType.Antialiasing, true)
        properties.createProperty(PropertyType.ColorTheme, LightColorTheme())
        properties.createProperty(PropertyType.Rendering, Rendering.Density)
        properties.createProperty(PropertyType.InteractionMode, InteractionMode.Filter)
        properties.addPropertiesListener(propertiesListener)
    }

    /**
     * Called after a bin setting or the axis order changes, once stale cached dimensions have been
     * dropped.
     */
    protected abstract fun refresh()

    override val orientation: Property<DistributionsView.Orientation?>
        get() = properties.getProperty(PropertyType.Orientation) as Property<DistributionsView.Orientation?>

    override val antialiasing: MutableProperty<Boolean>
        get() = properties.getProperty(PropertyType.Antialiasing) as MutableProperty<Boolean>

    /**
     * Each set method puts the given property object in place of the current one; a null argument
     * throws.
     */
    override fun setAntialiasing(antialiasing: MutableProperty<Boolean>?) {
        properties.replaceProperty(PropertyType.Antialiasing, antialiasing!!)
    }

    override val showFiltered: Property<Boolean>
        get() = properties.getProperty(PropertyType.ShowFiltered) as MutableProperty<Boolean>

    override fun setShowFiltered(showFiltered: MutableProperty<Boolean>?) {
        properties.replaceProperty(PropertyType.ShowFiltered, showFiltered!!)
    }

    override val showTiming: MutableProperty<Boolean>
        get() = properties.getProperty(PropertyType.ShowTiming) as MutableProperty<Boolean>

    override fun setShowTiming(showTiming: MutableProperty<Boolean>?) {
        properties.replaceProperty(PropertyType.ShowTiming, showTiming!!)
    }

    override val interactionMode: MutableProperty<InteractionMode?>
        get() = properties.getProperty(PropertyType.InteractionMode) as MutableProperty<InteractionMode?>

    override fun setInteractionMode(interactionMode: MutableProperty<InteractionMode?>?) {
        properties.replaceProperty(PropertyType.InteractionMode, interactionMode!!)
    }

    override val colorTheme: MutableProperty<ColorTheme>
        get() = properties.getProperty(PropertyType.ColorTheme) as MutableProperty<ColorTheme>

    override fun setColorTheme(colorTheme: MutableProperty<ColorTheme>?) {
        properties.replaceProperty(PropertyType.ColorTheme, colorTheme!!)
    }

    override fun getRendering(): MutableProperty<Rendering> = properties.getProperty(PropertyType.Rendering) as MutableProperty<Rendering>

    override fun setRendering(rendering: MutableProperty<Rendering>?) {
        properties.replaceProperty(PropertyType.Rendering, rendering!!)
    }

    /**
     * The cache is checked with containsKey rather than a null test, so a cached null result is
     * returned as is instead of being rebuilt.
     */
    override fun getDistributionDimension(axisModel: AxisModel<Row, Column>): DistributionDimension<Row, Value, Bin>? {
        val column = axisModel.column

        // Find or create the binned value
        return if (binnedDimensions.containsKey(column)) {
            binnedDimensions[column]
        } else {
            val distributionDimension = if (axisModel.isNumerical) {
                val binTypeProperty = axisModel.getBinType()
                val binCountProperty = axisModel.getBinCount()

                // Each remover is stored under the column, so removeBinnedDimension or a model
                // change can detach the listener later.
                if (binTypeProperty != null) {
                    // The dimension is rebuilt once the bin type changes
                    val listener = object : PropertyListener<BinType> {
                        override fun propertyChanged(event: PropertyEvent<BinType>) {
                            removeBinnedDimension(axisModel.column)
                            refresh()
                        }
                    }
                    binTypeProperty.addPropertyListener(listener)
                    binListenerRemovers.getOrPut(column) { mutableListOf() }.add { binTypeProperty.removePropertyListener(listener) }
                }

                if (binCountProperty != null) {
                    // The dimension is rebuilt once the bin count changes
                    val listener = object : PropertyListener<Int> {
                        override fun propertyChanged(event: PropertyEvent<Int>) {
                            removeBinnedDimension(axisModel.column)
                            refresh()
                        }
                    }
                    binCountProperty.addPropertyListener(listener)
                    binListenerRemovers.getOrPut(column) { mutableListOf() }.add { binCountProperty.removePropertyListener(listener) }
                }

                // Fixed and Sigma need a bin count above 1, or else they fall back to Auto and
                // AutoSigma. For example, Fixed with a count of 1 becomes Auto, and Sigma with no
                // count property becomes AutoSigma. No bin type property at all gives Auto.
                val binType = binTypeProperty?.let {
                    when (binTypeProperty.value) {
                        BinType.Auto -> binTypeProperty.value
                        BinType.Fixed -> {
                            if (binCountProperty != null && (binCountProperty.value as Number).toInt() > 1) {
                                binTypeProperty.value
                            } else {
                                BinType.Auto
                            }
                        }

                        BinType.AutoSigma -> binTypeProperty.value
                        BinType.Sigma -> {
                            if (binCountProperty != null && (binCountProperty.value as Number).toInt() > 1) {
                                binTypeProperty.value
                            } else {
                                BinType.AutoSigma
                            }
                        }

                        else -> BinType.Auto
                    }
                } ?: BinType.Auto

                when (binType) {
                    BinType.Auto -> {
                        // Non-null values are packed at the front of the array and counted in
                        // rows. For example, rowCount 5 with values 3, null, 1, 2, null gives rows
                        // 3, and the values sorted by their double value, 1, 2, 3, go to
                        // GenedataDistributionStrategy.
                        val values = arrayOfNulls<Number>(axisModel.rowCount)
                        var rows = 0
                        for (j in 0 until axisModel.rowCount) {
                            val value: Number? = axisModel.getValue(axisModel.getRow(j))
                            if (value != null) {
                                values[rows++] = value
                            }
                        }
                        if (rows > 0) {
                            val notNullValues: List<Number> = values.filterNotNull().requireNoNulls()
                            notNullValues.sortedWith(compareBy { it.toDouble() }).let {
                                val distributionStrategy: DistributionDimension.DistributionStrategy =
                                    GenedataDistributionStrategy(it.toTypedArray(), rows)
                                model!!.createDistributionDimension(column, distributionStrategy)
                            }
                        } else {
                            // With no non-null values, binning falls back to fixed bins over the
                            // axis range, using the bin count or else the square root of rowCount,
                            // truncated: 50 rows give 7 bins.
                            model!!.createDistributionDimension(
                                column,
                                FixedDistributionStrategy(
                                    binCountProperty?.value?.toInt() ?: sqrt(axisModel.rowCount.toDouble()).toInt(),
                                    axisModel.minimum,
                                    axisModel.maximum
                                )
                            )
                        }
                    }

                    // The same count rule applies here: with no bin count property, 100 rows give
                    // 10 bins between minimum and maximum.
                    BinType.Fixed -> {
                        model!!.createDistributionDimension(
                            column,
                            FixedDistributionStrategy(
                                binCountProperty?.value?.toInt() ?: sqrt(axisModel.rowCount.toDouble()).toInt(),
                                axisModel.minimum,
                                axisModel.maximum
                            )
                        )
                    }

                    // Both sigma strategies receive the axis mean and standard deviation in
                    // addition to the range and the bin count.
                    BinType.AutoSigma -> {
                        model!!.createDistributionDimension(
                            column,
                            AutoSigmaDistributionStrategy(
                                binCountProperty?.value?.toInt() ?: sqrt(axisModel.rowCount.toDouble()).toInt(),
                                axisModel.minimum,
                                axisModel.mean,
                                axisModel.stdDev,
                                axisModel.maximum
                            )
                        )
                    }

                    BinType.Sigma -> {
                        model!!.createDistributionDimension(
                            column,
                            FixedSigmaDistributionStrategy(
                                binCountProperty?.value?.toInt() ?: sqrt(axisModel.rowCount.toDouble()).toInt(),
                                axisModel.minimum,
                                axisModel.mean,
                                axisModel.stdDev,
                                axisModel.maximum
                            )
                        )
                    }

                    else -> null
                }
            } else {
                // Non-numerical axes get one bin per integer step of the range, plus two; minimum
                // 0 and maximum 4 give 6 bins.
                val distributionStrategy: DistributionDimension.DistributionStrategy = FixedDistributionStrategy(
                    (axisModel.maximum - axisModel.minimum).toInt() + 2,
                    axisModel.minimum,
                    axisModel.maximum
                )
                // The binning is replaced so each row is binned by its own axis value through the
                // same strategy, and rows whose value is null get no bin.
                model!!.createDistributionDimension(column, distributionStrategy).also {
                    it.binningStrategy = object : SingleBinningDimension.SingleBinningStrategy<Row, Bin> {
                        override fun getBin(row: Row): Bin? {
                            val value = axisModel.getValue(row) ?: return null
                            return distributionStrategy.getBin(value) as Bin?
                        }
                    }
                }
            }
            // The result is stored even when it is null, so later calls reuse it.
            binnedDimensions[column] = distributionDimension
            distributionDimension
        }
    }

    /**
     * The column's bin listeners are detached first, then its dimension is removed from both the
     * model and the cache. A column with no cache entry only loses its listeners.
     */
    protected fun removeBinnedDimension(column: Column) {
        binListenerRemovers.remove(column)?.forEach { it() }
        if (binnedDimensions.containsKey(column)) {
            model!!.removeDistributionDimension(binnedDimensions[column]!!)
            binnedDimensions.remove(column)
        }
    }

    /**
     * Nothing happens while no component exists.
     */
    private fun createOverplots() {
        if (distibutionsComponent != null) {
            distibutionsComponent!!.createOverplots()
            distibutionsComponent!!.scheduleUpdate()
        }
    }

    /**
     * The mouse listener and native component overrides delegate to the default implementations in
     * DistributionsView.
     */
    override fun addMouseListener(l: MouseListener) {
        super<DistributionsView>.addMouseListener(l)
    }

    override fun addMouseMotionListener(l: MouseMotionListener) {
        super<DistributionsView>.addMouseMotionListener(l)
    }

    override fun removeMouseListener(l: MouseListener) {
        super<DistributionsView>.removeMouseListener(l)
    }

    override fun removeMouseMotionListener(l: MouseMotionListener) {
        super<DistributionsView>.removeMouseMotionListener(l)
    }

    override fun getNativeComponent(): JComponent {
        return super<DistributionsView>.getNativeComponent()
    }

    /**
     * Every order change triggers refresh. A removal first drops the cached dimensions and bin
     * listeners of the removed axes, so none of them stay registered with the model.
     */
    private val orderListener = object : OrderListener<AxisModel<Row, Column>> {
        override fun orderChanged(event: OrderEvent<AxisModel<Row, Column>>?) {
            refresh()
        }

        override fun orderVisibility(event: OrderEvent<AxisModel<Row, Column>>) {
            refresh()
        }

        override fun orderAdded(event: OrderEvent<AxisModel<Row, Column>>) {
            refresh()
        }

        override fun orderRemoved(event: OrderEvent<AxisModel<Row, Column>>) {
            for (axisModel in event.affected) {
                removeBinnedDimension(axisModel.column)
            }
            refresh()
        }
    }
}
