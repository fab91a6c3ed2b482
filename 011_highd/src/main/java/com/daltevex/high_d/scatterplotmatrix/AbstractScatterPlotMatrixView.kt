/*
 * Holds the state shared by scatter plot matrix views: a rubber band, a selection mode flag, the
 * current model, and five enum-keyed display properties. A change to any of these properties
 * rebuilds overplots on the component that the subclass supplies. The listener on the current
 * model's axis order turns every order event into a call to the abstract refresh. Setting the
 * model moves that listener from the old axis order to the new one and also passes the model to
 * the component.
 */
package com.daltevex.high_d.scatterplotmatrix

import com.daltevex.common.properties.EnumProperties
import com.daltevex.common.properties.MutableProperties
import com.daltevex.common.properties.MutableProperty
import com.daltevex.common.properties.PropertiesListener
import com.daltevex.common.properties.PropertyEvent
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.high_d.parallelcoordinatesmatrix.ScatterPlotMatrixComponent
import com.daltevex.order.OrderEvent
import com.daltevex.order.OrderListener
import org.mkui.canvas.Rendering
import org.mkui.color.MkColorFactory
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.graphics.colortheme.LightColorTheme
import org.mkui.rubberband.RubberBand
import org.mkui.rubberband.SimpleRubberBand

abstract class AbstractScatterPlotMatrixView<Row : Any, Column : Any>(factory: MkColorFactory?) : ScatterPlotMatrixView<Row, Column> {
    override val rubberBand: RubberBand = SimpleRubberBand()

    override var isSelectionMode: Boolean = true

    override var model: ScatterPlotMatrixModel<Row, Column>? = null
        set(value) {
            // Detach from the previous model first, or its axis order would keep calling refresh
            // on this view after a swap; safe calls skip a null model, group or order.
            field?.axisGroupModel?.axisOrder?.removeOrderListener(orderListener)
            field = value
            // The component receives the same model, null included, before the new order listener
            // is attached.
            scatterPlotMatrixComponent?.model = value
            field?.axisGroupModel?.axisOrder?.addOrderListener(orderListener)
        }

    /**
     * The setter replaces the property object stored under the key rather than setting a value on
     * the existing one, and the getter casts whatever object is stored there.
     */
    override var colorTheme: MutableProperty<ColorTheme>
        get() = properties.getProperty(PropertyType.ColorTheme) as MutableProperty<ColorTheme>
        set(value) {
            properties.replaceProperty(PropertyType.ColorTheme, value)
        }

    override val showTiming: MutableProperty<Boolean>
        get() {
            return properties.getProperty(PropertyType.ShowTiming) as MutableProperty<Boolean>
        }

    override var showFiltered: MutableProperty<Boolean>
        get() {
            return properties.getProperty(PropertyType.ShowFiltered) as MutableProperty<Boolean>
        }
        set(value) {
            properties.replaceProperty(PropertyType.ShowFiltered, value)
        }

    override var antialiasing: MutableProperty<Boolean>
        get() {
            return properties.getProperty(PropertyType.Antialiasing) as MutableProperty<Boolean>
        }
        set(value) {
            properties.replaceProperty(PropertyType.Antialiasing, value)
        }

    override var rendering: MutableProperty<Rendering>
        get() {
            return properties.getProperty(PropertyType.Rendering) as MutableProperty<Rendering>
        }
        set(value) {
            properties.replaceProperty(PropertyType.Rendering, value)
        }

    /**
     * Keyed by every PropertyType constant; each getter above expects init to have created its
     * key, or the cast has nothing valid to return.
     */
    protected val properties: MutableProperties<PropertyType> = EnumProperties(PropertyType.values())

    /**
     * Reacts the same way to any property, whatever its name or event, by rebuilding the
     * overplots.
     */
    private val propertiesListener: PropertiesListener<PropertyType> = object : PropertiesListener<PropertyType> {
        override fun propertyChanged(name: PropertyType, event: PropertyEvent<Any>) {
            this@AbstractScatterPlotMatrixView.createOverplots()
        }
    }

    /**
     * All four kinds of order event (reorder, visibility, add, remove) lead to the same subclass
     * refresh.
     */
    private val orderListener: OrderListener<AxisModel<Row, Column>> = object : OrderListener<AxisModel<Row, Column>> {
        override fun orderChanged(event: OrderEvent<AxisModel<Row, Column>>?) {
            this@AbstractScatterPlotMatrixView.refresh()
        }

        override fun orderVisibility(event: OrderEvent<AxisModel<Row, Column>>) {
            this@AbstractScatterPlotMatrixView.refresh()
        }

        override fun orderAdded(event: OrderEvent<AxisModel<Row, Column>>) {
            this@AbstractScatterPlotMatrixView.refresh()
        }

        override fun orderRemoved(event: OrderEvent<AxisModel<Row, Column>>) {
            this@AbstractScatterPlotMatrixView.refresh()
        }
    }

    protected abstract fun refresh()

    /**
     * Rebuilds overplots and then schedules a repaint; with no component yet, it does nothing.
     */
    protected open fun createOverplots() {
        if (scatterPlotMatrixComponent != null) {
            scatterPlotMatrixComponent!!.createOverplots()
            scatterPlotMatrixComponent!!.scheduleUpdate()
        }

    }

    protected abstract val scatterPlotMatrixComponent: ScatterPlotMatrixComponent<Row, Column>?

    init {
        // Kotlin runs initializers in declaration order, so properties and propertiesListener
        // already exist here; the listener is added after the defaults, so creating them does not
        // reach createOverplots through it.
        properties.createProperty(PropertyType.ShowTiming, false)
        properties.createProperty(PropertyType.ShowFiltered, true)
        properties.createProperty(PropertyType.Antialiasing, true)
        properties.createProperty(PropertyType.Rendering, Rendering.Density)
        properties.createProperty(PropertyType.ColorTheme, LightColorTheme())
        properties.addPropertiesListener(propertiesListener)
    }
}
