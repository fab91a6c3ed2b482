/*
 * Keeps a table-lens view's settings in one property set keyed by PropertyType and gives each a
 * default value. A change reported by that set goes to propertiesListener, which rebuilds the
 * overplots through the subclass's createOverplots. Order events go to orderListener, which calls
 * the subclass's refresh. The setters that replace a whole property object also call
 * createOverplots themselves, except setColorTheme. Subclasses must supply createOverplots and
 * refresh, and they register orderListener with the order they show.
 */
package com.daltevex.high_d.tablelens

import com.daltevex.common.properties.EnumProperties
import com.daltevex.common.properties.MutableProperties
import com.daltevex.common.properties.MutableProperty
import com.daltevex.common.properties.PropertiesListener
import com.daltevex.common.properties.Property
import com.daltevex.common.properties.PropertyEvent
import com.daltevex.order.OrderEvent
import com.daltevex.order.OrderListener
import javax.swing.JComponent
import org.mkui.canvas.MouseListener
import org.mkui.canvas.MouseMotionListener
import org.mkui.canvas.Rendering
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.graphics.colortheme.LightColorTheme
import org.mkui.rubberband.RubberBand
import org.mkui.rubberband.SimpleRubberBand

abstract class AbstractTableLensView<Row, Column> : TableLensView<Row, Column> {

    /**
     * Holds one property per PropertyType entry. The getters below cast each one to a fixed value
     * type, so a replacement must carry that same type.
     */
    protected val properties: MutableProperties<TableLensView.PropertyType> = EnumProperties(TableLensView.PropertyType.values())
    override val rubberBand: RubberBand = SimpleRubberBand()

    /**
     * Every kind of order event, whether change, visibility, add or remove, leads to the same full
     * refresh. The listener is protected so that subclasses can attach it.
     */
    protected val orderListener: OrderListener<Row> = object : OrderListener<Row> {
        override fun orderChanged(event: OrderEvent<Row>?) {
            refresh()
        }

        override fun orderVisibility(event: OrderEvent<Row>) {
            refresh()
        }

        override fun orderAdded(event: OrderEvent<Row>) {
            refresh()
        }

        override fun orderRemoved(event: OrderEvent<Row>) {
            refresh()
        }
    }

    /**
     * Ignores the property name, so a change to any setting rebuilds the overplots.
     */
    private val propertiesListener: PropertiesListener<TableLensView.PropertyType> = object : PropertiesListener<TableLensView.PropertyType> {
        override fun propertyChanged(name: TableLensView.PropertyType, event: PropertyEvent<Any>) {
            createOverplots()
        }
    }

    /**
     * The listener is added only after every default exists. Creating the defaults therefore
     * cannot call the abstract createOverplots while the constructor runs, before the subclass's
     * own fields are set.
     */
    init {
        properties.createProperty(TableLensView.PropertyType.ShowTiming, false)
        properties.createProperty(TableLensView.PropertyType.ShowFiltered, true)
        properties.createProperty(TableLensView.PropertyType.Antialiasing, true)
        properties.createProperty(TableLensView.PropertyType.Rendering, Rendering.Density)
        properties.createProperty(TableLensView.PropertyType.ColumnSize, 45)
        properties.createProperty(TableLensView.PropertyType.RowSize, 0)
        properties.createProperty(TableLensView.PropertyType.ColorTheme, LightColorTheme())
        properties.addPropertiesListener(propertiesListener)
    }

    override val colorTheme: MutableProperty<ColorTheme>
        get() = properties.getProperty(TableLensView.PropertyType.ColorTheme) as MutableProperty<ColorTheme>

    /**
     * A null argument throws through !!. Unlike the other setters, this one does not call
     * createOverplots itself.
     */
    override fun setColorTheme(colorTheme: MutableProperty<ColorTheme>?) {
        properties.replaceProperty(TableLensView.PropertyType.ColorTheme, colorTheme!!)
    }

    /**
     * Reads and writes the value held by the existing property rather than replacing the property
     * object.
     */
    override var isShowTiming: Boolean
        get() = properties.getProperty(TableLensView.PropertyType.ShowTiming).value as Boolean
        set(value) {
            properties.getProperty(TableLensView.PropertyType.ShowTiming).value = value
        }

    override val showFiltered: Property<Boolean>
        get() = properties.getProperty(TableLensView.PropertyType.ShowFiltered) as Property<Boolean>

    /**
     * The getter exposes ShowFiltered as a read-only Property, while this setter takes a
     * MutableProperty. A null argument throws.
     */
    override fun setShowFiltered(showFiltered: MutableProperty<Boolean>?) {
        properties.replaceProperty(TableLensView.PropertyType.ShowFiltered, showFiltered!!)
        createOverplots()
    }

    override val antialiasing: MutableProperty<Boolean>
        get() = properties.getProperty(TableLensView.PropertyType.Antialiasing) as MutableProperty<Boolean>

    override fun setAntialiasing(antialiasing: MutableProperty<Boolean>?) {
        properties.replaceProperty(TableLensView.PropertyType.Antialiasing, antialiasing!!)
        createOverplots()
    }

    override val rendering: MutableProperty<Rendering>
        get() = properties.getProperty(TableLensView.PropertyType.Rendering) as MutableProperty<Rendering>

    override fun setRendering(rendering: MutableProperty<Rendering>?) {
        properties.replaceProperty(TableLensView.PropertyType.Rendering, rendering!!)
        createOverplots()
    }

    override val columnSize: MutableProperty<Int?>
        get() = properties.getProperty(TableLensView.PropertyType.ColumnSize) as MutableProperty<Int?>

    override val rowSize: MutableProperty<Int?>
        get() = properties.getProperty(TableLensView.PropertyType.RowSize) as MutableProperty<Int?>

    protected abstract fun createOverplots()

    protected abstract fun refresh()

    /**
     * This and the next four members forward to the default implementations in TableLensView.
     */
    override fun addMouseListener(l: MouseListener) = super<TableLensView>.addMouseListener(l)

    override fun addMouseMotionListener(l: MouseMotionListener) = super<TableLensView>.addMouseMotionListener(l)

    override fun removeMouseListener(l: MouseListener) = super<TableLensView>.removeMouseListener(l)

    override fun removeMouseMotionListener(l: MouseMotionListener) = super<TableLensView>.removeMouseMotionListener(l)

    override fun getNativeComponent(): JComponent = super.getNativeComponent()

}
