/*
 * Provides the shared base for parallel-coordinates views: a property store keyed by PropertyType
 * and filled with defaults at construction, typed accessors over that store, and a plain fan-out
 * of drag and header events to registered listeners. Every accessor looks its property up by enum
 * key and casts it, so each one relies on the init block having created that key first. Drag and
 * header calls are passed on synchronously to each listener in the order it was added, and this
 * class does nothing else with them.
 */
package com.daltevex.high_d.parallelcoordinates

import androidx.compose.runtime.internal.StabilityInferred
import com.daltevex.common.properties.EnumProperties
import com.daltevex.common.properties.MutableProperties
import com.daltevex.common.properties.MutableProperty
import com.daltevex.high_d.axis.Alignment
import com.daltevex.high_d.axis.AxisView
import com.daltevex.high_d.parallelcoordinates.geometry.Geometry
import org.mkui.canvas.Rendering
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.graphics.colortheme.LightColorTheme
import org.mkui.rubberband.RubberBand
import org.mkui.rubberband.SimpleRubberBand

@StabilityInferred(parameters = 0)
abstract class AbstractParallelCoordinatesView<Row, Column> : ParallelCoordinatesView<Row, Column> {
    /**
     * One store holds every view setting, built over all PropertyType values; the accessors below
     * read through it rather than keeping fields of their own.
     */
    protected val properties: MutableProperties<ParallelCoordinatesView.PropertyType> = EnumProperties(ParallelCoordinatesView.PropertyType.values())

    /**
     * Plain lists allow duplicates, so a listener added twice gets each event twice, and remove
     * drops only its first occurrence. The fan-out methods iterate the live list, so a callback
     * must not add or remove listeners while it runs.
     */
    private val dragListeners: MutableList<ParallelCoordinatesView.DragListener> = ArrayList()
    private val headerListeners: MutableList<ParallelCoordinatesView.HeaderListener> = ArrayList()

    /**
     * Creates every key that the accessors below read, with its default value; an accessor whose
     * key is not created here has no property to cast and fails on first access.
     */
    init {// Initial values of the properties
        properties.createProperty(ParallelCoordinatesView.PropertyType.Tooltip, true)
        properties.createProperty(ParallelCoordinatesView.PropertyType.ShowTiming, false)
        properties.createProperty(ParallelCoordinatesView.PropertyType.ShowFiltered, true)
        properties.createProperty(ParallelCoordinatesView.PropertyType.Antialiasing, true)
        properties.createProperty(ParallelCoordinatesView.PropertyType.Geometry, Geometry.Polylines)
        properties.createProperty(ParallelCoordinatesView.PropertyType.AxisLine, true)
        properties.createProperty(ParallelCoordinatesView.PropertyType.Alignment, Alignment.Center)
        properties.createProperty(ParallelCoordinatesView.PropertyType.ShowVisible, true)
        properties.createProperty(ParallelCoordinatesView.PropertyType.ColoredTransparency, 0.5f)
        properties.createProperty(ParallelCoordinatesView.PropertyType.ProbeFiltered, false)
        properties.createProperty(ParallelCoordinatesView.PropertyType.ColorTheme, LightColorTheme())
        properties.createProperty(ParallelCoordinatesView.PropertyType.Rendering, Rendering.Density)
        properties.createProperty(ParallelCoordinatesView.PropertyType.ShowProbedValues, true)
        properties.createProperty(ParallelCoordinatesView.PropertyType.ColumnSize, 45)
        properties.createProperty(ParallelCoordinatesView.PropertyType.AllowScrolling, false)
    }

    /**
     * The setter hands a whole property object to replaceProperty under the Tooltip key; the
     * getter reads through the store again on each access, so it returns whatever the store now
     * holds.
     */
    override var tooltip: MutableProperty<Boolean>
        get() = (properties.getProperty(ParallelCoordinatesView.PropertyType.Tooltip) as MutableProperty<Boolean>)!!
        set(value) { properties.replaceProperty(ParallelCoordinatesView.PropertyType.Tooltip, value) }

    override fun addDragListener(listener: ParallelCoordinatesView.DragListener) {
        dragListeners.add(listener)
    }

    override fun removeDragListener(listener: ParallelCoordinatesView.DragListener) {
        dragListeners.remove(listener)
    }

    /**
     * Calls each drag listener in registration order; with no listeners the call does nothing.
     */
    override fun startDragging(view: AxisView<*, *>) {
        dragListeners.forEach {
            it.startDragging(view)
        }
    }

    override fun stopDragging(view: AxisView<*, *>) {
        dragListeners.forEach {
            it.stopDragging(view)
        }
    }

    /**
     * The shift is passed on unchanged; the view does not interpret or clamp it.
     */
    override fun dragAxisTo(view: AxisView<*, *>, shift: Int) {
        dragListeners.forEach {
            it.dragAxisTo(view, shift)
        }
    }

    override fun addHeaderListener(listener: ParallelCoordinatesView.HeaderListener) {
        headerListeners.add(listener)
    }

    override fun removeHeaderListener(listener: ParallelCoordinatesView.HeaderListener) {
        headerListeners.remove(listener)
    }

    /**
     * The click count is forwarded as received, so each listener decides what a count means; the
     * Swing controller acts only on a count of 2.
     */
    override fun headerSelected(view: AxisView<*, *>, clickCount: Int) {
        headerListeners.forEach {
            it.headerSelected(view, clickCount)
        }
    }

    // ------------------------------------------
    // Properties
    // ------------------------------------------

    override val showFiltered: MutableProperty<Boolean> get() = (properties.getProperty(ParallelCoordinatesView.PropertyType.ShowFiltered) as MutableProperty<Boolean>)!!

    /**
     * Get-only accessors re-read the store on every access and cache nothing, so callers change
     * the setting through the returned property, not by reassigning it.
     */
    override val rendering: MutableProperty<Rendering> get() = (properties.getProperty(ParallelCoordinatesView.PropertyType.Rendering) as MutableProperty<Rendering>)!!

    override val antialiasing: MutableProperty<Boolean> get() = (properties.getProperty(ParallelCoordinatesView.PropertyType.Antialiasing) as MutableProperty<Boolean>)!!

    override val axisLine: MutableProperty<Boolean> get() = (properties.getProperty(ParallelCoordinatesView.PropertyType.AxisLine) as MutableProperty<Boolean>)!!

    override val geometry: MutableProperty<Geometry> get() = (properties.getProperty(ParallelCoordinatesView.PropertyType.Geometry) as MutableProperty<Geometry>)!!

    override val alignment: MutableProperty<Alignment> get() = (properties.getProperty(ParallelCoordinatesView.PropertyType.Alignment) as MutableProperty<Alignment>)!!

    override val showVisible: MutableProperty<Boolean> get() = (properties.getProperty(ParallelCoordinatesView.PropertyType.ShowVisible) as MutableProperty<Boolean>)!!

    /**
     * Typed as nullable Float and created with 0.5f, so readers must handle null if the value is
     * later cleared.
     */
    override val coloredTransparency: MutableProperty<Float?> get() = (properties.getProperty(ParallelCoordinatesView.PropertyType.ColoredTransparency) as MutableProperty<Float?>)!!

    override val probeFiltered: MutableProperty<Boolean> get() = (properties.getProperty(ParallelCoordinatesView.PropertyType.ProbeFiltered) as MutableProperty<Boolean>)!!

    /**
     * Like tooltip, this setter swaps the stored property object under the ColorTheme key instead
     * of changing its value.
     */
    override var colorTheme: MutableProperty<ColorTheme>
        get() = (properties.getProperty(ParallelCoordinatesView.PropertyType.ColorTheme) as MutableProperty<ColorTheme>)!!
        set(value) { properties.replaceProperty(ParallelCoordinatesView.PropertyType.ColorTheme, value) }

    override val showProbedValues: MutableProperty<Boolean> get() = (properties.getProperty(ParallelCoordinatesView.PropertyType.ShowProbedValues) as MutableProperty<Boolean>)!!

    override val columnSize: MutableProperty<Int?> get() = (properties.getProperty(ParallelCoordinatesView.PropertyType.ColumnSize) as MutableProperty<Int?>)!!

    override var allowScrolling: MutableProperty<Boolean>
        get() = (properties.getProperty(ParallelCoordinatesView.PropertyType.AllowScrolling) as MutableProperty<Boolean>)!!
        set(value) { properties.replaceProperty(ParallelCoordinatesView.PropertyType.AllowScrolling, value) }

    /**
     * Each view gets its own rubber band when it is constructed, and it is never replaced.
     */
    override val rubberBand: RubberBand = SimpleRubberBand()

    /**
     * Layer numbers are offsets from DEFAULT_LAYER in steps of 100, for example DRAG_LAYER = 0 +
     * 400 = 400.
     */
    companion object {
        const val DEFAULT_LAYER = 0
        const val PALETTE_LAYER: Int = DEFAULT_LAYER + 100
        const val MODAL_LAYER: Int = DEFAULT_LAYER + 200
        const val POPUP_LAYER: Int = DEFAULT_LAYER + 300
        const val DRAG_LAYER: Int = DEFAULT_LAYER + 400
    }
}
