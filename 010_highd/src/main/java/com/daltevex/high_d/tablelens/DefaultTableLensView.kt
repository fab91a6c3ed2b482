/*
 * Lays out a row of axis header labels above a table-lens component inside an absolute container.
 * Whenever the container lays out or refresh is called, runLayout walks every axis in the model's
 * axis order. It creates one label per axis on demand, places each visible label from the model's
 * axis locations scaled by the view width, and hides the others. The space below the tallest
 * header goes to the inner component, which also receives every model set here and answers all row
 * queries.
 */
package com.daltevex.high_d.tablelens

import com.daltevex.common.properties.SimpleProperty
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.license.LicenseModel
import java.util.HashMap
import kotlin.math.max
import org.mkui.component.absolute.AbsoluteCPContainer
import org.mkui.component.absolute.Layout
import org.mkui.component.label.CPLabel
import org.mkui.geom.Rectangle2D

class DefaultTableLensView<Row, Column> : AbstractTableLensView<Row, Column>() {
    /**
     * The layout callback ignores the width and height it is passed and reads the container's own
     * size through width and height instead.
     */
    override val component = AbsoluteCPContainer(object : Layout {
        override fun layout(container: AbsoluteCPContainer, width: Double, height: Double) {
            runLayout()
        }
    })

    /**
     * One label per axis, filled only by getHeader; this view never removes entries.
     */
    private val axisLabels: MutableMap<AxisModel<Row, Column>, CPLabel> = HashMap()

    override var model: TableLensModel<Row, Column>? = null
        set(value) {
            field = value
            tableLensComponent.model = value
        }

    private val tableLensComponent: TableLensComponent<Row, Column> = DefaultTableLensComponent(this)

    override var isSelectionMode: Boolean = true

    init {
        component.addComponent(tableLensComponent)
    }

    override fun createOverplots() {
        if (tableLensComponent != null) {
            tableLensComponent.createOverplots()
            tableLensComponent.scheduleUpdate()
        }
    }

    override fun refresh() = runLayout()

    private fun runLayout() {
        // With no model, or with a zero width or height, nothing is positioned.
        model?.let { model ->
            if (width > 0 && height > 0) {
                var headerMaximumHeight = 0.0
                model.axisGroupModel.axisOrder!!.let { axisOrder ->
                    for (axisModel in axisOrder.iterableAll()) {
                        val header = getHeader(axisModel)
                        if (axisOrder.isVisible(axisModel)) {
                            val i = axisOrder.indexOf(axisModel)
                            val x1Location = this@DefaultTableLensView.model?.getLocation(axisModel)
                            // A header spans from its axis location to the next axis's location,
                            // and the last axis runs to 1.0. For example, locations 0.2 and 0.5 at
                            // width 400 give x = 80 and w = 120.
                            val x2Location = if (i + 1 < axisOrder.size) this@DefaultTableLensView.model?.getLocation(axisOrder[i + 1]) else 1.0
                            if (x1Location != null && x2Location != null) {
                                val x = x1Location * width
                                val y = 0.0
                                val h = 12.0
                                val w = x2Location * width - x
                                // Headers are a fixed 12 high, so the maximum is 12 once any
                                // visible axis has both locations, and 0 otherwise.
                                headerMaximumHeight = max(h, headerMaximumHeight)
                                component.setBounds(header, Rectangle2D.Double(x, y, w, h))
                            }
                            // A visible label whose locations were null is still shown, at
                            // whatever bounds it had before.
                            component.setVisible(header, true)
                        } else {
                            component.setVisible(header, false)
                        }
                    }
                }
                // With height 300 and a 12-high header row, the component gets y = 12 and height
                // 288.
                val bounds: Rectangle2D = Rectangle2D.Double(0.0, headerMaximumHeight, width.toDouble(), height - headerMaximumHeight)
                component.setBounds(tableLensComponent, bounds)
            }
        }
    }

    /**
     * The first request for an axis also adds its label to the container, so repeated calls reuse
     * that one label.
     */
    fun getHeader(axisModel: AxisModel<Row, Column>): CPLabel {
        if (!axisLabels.containsKey(axisModel)) {
            val label = createAxisHeaderView(axisModel)
            axisLabels[axisModel] = label
            component.addComponent(label)
        }
        return axisLabels[axisModel]!!
    }

    protected fun createAxisHeaderView(axisModel: AxisModel<Row, Column>): CPLabel {
        val button = CPLabel(SimpleProperty(axisModel.name))
        return button
    }

    override fun getClosestRow(x: Int, y: Int): Row? = tableLensComponent.getClosestRow(x, y)

    /**
     * A null rect throws a NullPointerException here.
     */
    override fun getRows(rect: Rectangle2D?): List<Row> = tableLensComponent.getRows(rect!!)

    override val width: Int
        get() = component.width.toInt()

    override val height: Int
        get() = component.height.toInt()

    override fun setLicenseModel(licenseModel: LicenseModel?) {
        TODO("Not yet implemented")
    }
}
