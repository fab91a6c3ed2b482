/*
 * Keeps the display settings of a scatter plot matrix view in a property set keyed by enum, and
 * keeps the view in step with its model. Changing any setting rebuilds the overplots and schedules
 * an update on the matrix component. Any change to the axis order of the current model calls
 * refresh. Assigning a model moves the order listener from the old model to the new one and passes
 * the model on to the component. Subclasses supply the component and the refresh behaviour.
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
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.graphics.colortheme.LightColorTheme
import org.mkui.rubberband.RubberBand
import org.mkui.rubberband.SimpleRubberBand

abstract class AbstractScatterPlotMatrixView<Row, Column> : ScatterPlotMatrixView<Row, Column> {
    /**
     * The initializer writes the backing field directly, so the setter and its listener wiring run
     * only on later assignments. Assigning null detaches from the old model, attaches to nothing
     * and passes null to the component.
     */
    override var model: ScatterPlotMatrixModel<Row, Column>? = null
        set(model) {
            // Move the axis order listener from the previous model to the new one
            field?.axisGroupModel?.axisOrder?.removeOrderListener(orderListener)

            field = model

            // If the subclass has no component yet, the model is not passed on here.
            getScatterPlotMatrixComponent()?.setModel(model)

            field?.axisGroupModel?.axisOrder?.addOrderListener(orderListener)
        }

    /**
     * The unchecked cast relies on the ColorTheme entry holding a ColorTheme, as created in init,
     * or whatever property was later put in its place through the setter.
     */
    override fun getColorTheme(): MutableProperty<ColorTheme> = properties.getProperty(ScatterPlotMatrixView.PropertyType.ColorTheme) as MutableProperty<ColorTheme>
    override fun setColorTheme(colorTheme: MutableProperty<ColorTheme>) {
        properties.replaceProperty(ScatterPlotMatrixView.PropertyType.ColorTheme, colorTheme)
    }

    /**
     * ShowTiming has a getter but no matching setter in this class.
     */
    override fun getShowTiming(): MutableProperty<Boolean> = properties.getProperty(ScatterPlotMatrixView.PropertyType.ShowTiming) as MutableProperty<Boolean>

    override fun getShowFiltered(): MutableProperty<Boolean> = properties.getProperty(ScatterPlotMatrixView.PropertyType.ShowFiltered) as MutableProperty<Boolean>
    override fun setShowFiltered(showFiltered: MutableProperty<Boolean>) {
        properties.replaceProperty(ScatterPlotMatrixView.PropertyType.ShowFiltered, showFiltered)
    }

    override fun getAntialiasing(): MutableProperty<Boolean> = properties.getProperty(ScatterPlotMatrixView.PropertyType.Antialiasing) as MutableProperty<Boolean>
    override fun setAntialiasing(antialiasing: MutableProperty<Boolean>) {
        properties.replaceProperty(ScatterPlotMatrixView.PropertyType.Antialiasing, antialiasing)
    }

    override fun getRendering(): MutableProperty<Rendering> = properties.getProperty(ScatterPlotMatrixView.PropertyType.Rendering) as MutableProperty<Rendering>
    override fun setRendering(rendering: MutableProperty<Rendering>) {
        properties.replaceProperty(ScatterPlotMatrixView.PropertyType.Rendering, rendering)
    }

    override var isSelectionMode = true

    /**
     * Holds one entry for every PropertyType value. The get and set accessors above read and swap
     * these entries by key.
     */
    protected val properties: MutableProperties<ScatterPlotMatrixView.PropertyType> =
            EnumProperties(*ScatterPlotMatrixView.PropertyType.values())

    /**
     * Reacts to every key alike, so any setting change leads to a full overplot rebuild.
     */
    private val propertiesListener = object : PropertiesListener<ScatterPlotMatrixView.PropertyType> {
        override fun propertyChanged(name: ScatterPlotMatrixView.PropertyType, event: PropertyEvent<Any>) {
            createOverplots()
        }
    }

    /**
     * All four kinds of order event (change, visibility, add, remove) lead to the same full
     * refresh.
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
            refresh()
        }
    }

    override val rubberBand: RubberBand = SimpleRubberBand();

    /**
     * Defaults: timing off, filtered rows shown, antialiasing on, density rendering, light colour
     * theme. The listener is registered only after every default exists.
     */
    init {
        properties.createProperty(ScatterPlotMatrixView.PropertyType.ShowTiming, false)
        properties.createProperty(ScatterPlotMatrixView.PropertyType.ShowFiltered, true)
        properties.createProperty(ScatterPlotMatrixView.PropertyType.Antialiasing, true)
        properties.createProperty(ScatterPlotMatrixView.PropertyType.Rendering, Rendering.Density)
        properties.createProperty(ScatterPlotMatrixView.PropertyType.ColorTheme, LightColorTheme())

        properties.addPropertiesListener(propertiesListener)
    }

    /**
     * Called for each axis order event of the current model.
     */
    protected abstract fun refresh()

    /**
     * May return null, and callers skip their work in that case.
     */
    protected abstract fun getScatterPlotMatrixComponent(): ScatterPlotMatrixComponent<Row, Column>?

    protected open fun createOverplots() {
        if (getScatterPlotMatrixComponent() != null) {
            // Overplots are rebuilt first, so the update that is then scheduled draws the new
            // ones.
            getScatterPlotMatrixComponent()!!.createOverplots()
            getScatterPlotMatrixComponent()!!.scheduleUpdate()
        }
    }

}
