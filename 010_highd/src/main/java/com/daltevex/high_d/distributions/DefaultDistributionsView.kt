/*
 * Lays out a row of header buttons, one per visible axis, above a distributions component inside
 * an absolute container. It also translates hit-test coordinates into that component's local
 * space. Layout runs on every container layout pass and on refresh. Header buttons are created on
 * first request and cached per axis model, so each axis's button is added to the container once.
 * Header spans come from the model's fractional axis locations scaled by the container width, and
 * the distributions component fills the height below the tallest header.
 */
package com.daltevex.high_d.distributions

import com.daltevex.common.properties.SimpleProperty
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.license.LicenseModel
import org.mkui.component.absolute.AbsoluteCPContainer
import org.mkui.component.absolute.Layout
import org.mkui.component.button.CPButton
import org.mkui.geom.Rectangle
import org.mkui.geom.Rectangle2D
import org.molap.subset.DistributionDimension
import kotlin.math.max

class DefaultDistributionsView<Row, Column, Value, Bin> : AbstractDistributionsView<Row, Column, Value, Bin>() {

    /**
     * The layout callback ignores its size arguments and recomputes all bounds from the
     * container's current size through runLayout.
     */
    override val component: AbsoluteCPContainer = AbsoluteCPContainer(object : Layout {
        override fun layout(container: AbsoluteCPContainer, width: Double, height: Double) {
            runLayout()
        }
    })

    /**
     * Holds one header button per axis model, filled by getHeader; nothing here removes entries.
     */
    private val axisLabels = mutableMapOf<AxisModel<*, *>, CPButton>()
    override val distibutionsComponent: DistributionsComponent<Row, Column, Value, Bin> = DefaultDistributionsComponent<Row, Column, Value, Bin>(this)
    private var licenseModel: LicenseModel? = null

    val width: Int
        get() = component.width.toInt()

    val height: Int
        get() = component.height.toInt()

    init {
        component.addComponent(distibutionsComponent.component)
        setLicenseModel(licenseModel)
    }

    override fun setLicenseModel(licenseModel: LicenseModel?) {
    }

    private fun runLayout() {
        // Skips layout until the container has area; the Int conversion truncates, so a width of
        // 0.7 counts as 0.
        if (width <= 0 || height <= 0) {
            // Nothing to do
            return
        }
        var headerMaximumHeight = 0.0
        // If the model, axis group or axis order is null, nothing is placed, including the
        // distributions component.
        model?.axisGroupModel?.axisOrder?.let { axisOrder ->
            for (axisModel in axisOrder.iterableAll()) {
                checkNotNull(axisModel) { "Required value was null." }
                val header = getHeader(axisModel)
                if (axisOrder.isVisible(axisModel)) {
                    val i = axisOrder.indexOf(axisModel)
                    val x1Location = model!!.getLocation(axisModel)
                    // A header spans from its axis location to the next axis's location, or to 1.0
                    // for the last axis; for example, locations 0.25 and 0.5 at width 400 give x
                    // 100 and width 100.
                    val x2Location = if (i + 1 < axisOrder.size) model!!.getLocation(axisOrder[i + 1] as AxisModel<*, *>?) else 1.0
                    val x = x1Location * width
                    val y = 0.0
                    val headerWidth = x2Location * width - x
                    val headerHeight = 20.0
                    // Header height is fixed at 20, so the offset is 20 when any axis is visible
                    // and 0 otherwise.
                    headerMaximumHeight = max(headerHeight, headerMaximumHeight)
                    component.setBounds(header, Rectangle(x.toInt(), y.toInt(), headerWidth.toInt(), headerHeight.toInt()))
                    component.setVisible(header, true)
                } else {
                    // Hidden axes keep their cached button but are not shown.
                    component.setVisible(header, false)
                }
            }
            // The distributions component takes the full width below the headers; for example, a
            // height of 300 puts it at y 20 with height 280. It is told to update after its bounds
            // change.
            component.setBounds(distibutionsComponent.component, Rectangle(0, headerMaximumHeight.toInt(), width, (height - headerMaximumHeight).toInt()))
            distibutionsComponent.scheduleUpdate()
        }
    }

    /**
     * Called for every axis, including hidden ones, so each gets a button before its visibility is
     * set.
     */
    fun getHeader(axisModel: AxisModel<*, *>): CPButton {
        if (!axisLabels.containsKey(axisModel)) {
            val label = createAxisHeaderView(axisModel)
            axisLabels[axisModel] = label
            component.addComponent(label)
        }
        return axisLabels[axisModel]!!
    }

    protected fun createAxisHeaderView(axisModel: AxisModel<*, *>): CPButton =
            CPButton(name = SimpleProperty(axisModel.name))

    override fun refresh() {
        runLayout()
    }

    override fun getClosestDistribution(x: Int, y: Int): DistributionDimension<Row, Value, Bin>? {
        // Requires that the component already has bounds, since the !! throws otherwise.
        val bounds = component.getBounds(distibutionsComponent.component)!!
        return if (bounds.contains(x.toDouble(), y.toDouble())) {
            // Subtracts the component's origin; for example, (50, 70) with the origin at (0, 20)
            // becomes (50, 50).
            distibutionsComponent.getClosestDistribution((x - bounds.x).toInt(), (y - bounds.y).toInt())
        } else null
    }

    override fun getClosestBin(x: Int, y: Int): Bin? {
        val bounds = component.getBounds(distibutionsComponent.component)!!
        return if (bounds.contains(x.toDouble(), y.toDouble())) {
            distibutionsComponent.getClosestBin((x - bounds.x).toInt(), (y - bounds.y).toInt())
        } else null
    }

    override fun getBins(rect: Rectangle2D): List<Bin>? {
        val bounds = component.getBounds(distibutionsComponent.component)!!
        // Only the rectangle's top-left corner is tested against the bounds; the rectangle is
        // shifted into local coordinates and keeps its size.
        return if (bounds.contains(rect.x, rect.y)) {
            distibutionsComponent.getBins(Rectangle2D.Double(rect.x - bounds.x, rect.y - bounds.y, rect.width, rect.height))
        } else null
    }

    override fun getClosestRow(x: Int, y: Int): Row? {
        val bounds = component.getBounds(distibutionsComponent.component)!!
        return if (bounds.contains(x.toDouble(), y.toDouble())) {
            // Points outside the component's bounds answer null, the same as the other queries.
            distibutionsComponent.getClosestRow((x - bounds.x).toInt(), (y - bounds.y).toInt())
        } else null
    }
}
