/*
 * Concrete view built on the abstract scatter plot matrix view. It fills in the two hooks that the
 * base class calls. It also covers what the view interface asks for: hit-testing rows by position
 * or by rectangle, size, the interactive component, the license model and mouse listener
 * registration.
 */
package com.daltevex.high_d.scatterplotmatrix

import com.daltevex.high_d.parallelcoordinatesmatrix.ScatterPlotMatrixComponent
import com.daltevex.license.LicenseModel
import org.mkui.canvas.MouseListener
import org.mkui.canvas.MouseMotionListener
import org.mkui.component.CPInteractiveComponent
import org.mkui.geom.Rectangle2D

class DefaultScatterPlotMatrixView<Row, Column> : AbstractScatterPlotMatrixView<Row, Column>() {
    /**
     * The base class calls this for every order event from the axis group of the current model.
     */
    override fun refresh() {
        TODO("Not yet implemented")
    }

    /**
     * The base class queries this on each model assignment and up to three times per
     * createOverplots call.
     */
    override fun getScatterPlotMatrixComponent(): ScatterPlotMatrixComponent<Row, Column>? {
        TODO("Not yet implemented")
    }

    override fun getClosestRow(x: Int, y: Int): Row? {
        TODO("Not yet implemented")
    }

    /**
     * The rectangle is nullable.
     */
    override fun getRows(rect: Rectangle2D?): List<Row> {
        TODO("Not yet implemented")
    }

    override fun getWidth(): Int {
        TODO("Not yet implemented")
    }

    override fun getHeight(): Int {
        TODO("Not yet implemented")
    }

    override fun getComponent(): CPInteractiveComponent {
        TODO("Not yet implemented")
    }

    override fun setLicenseModel(licenseModel: LicenseModel?) {
        TODO("Not yet implemented")
    }

    override fun addMouseListener(l: MouseListener) {
        TODO("Not yet implemented")
    }

    override fun addMouseMotionListener(l: MouseMotionListener) {
        TODO("Not yet implemented")
    }

    override fun removeMouseListener(l: MouseListener) {
        TODO("Not yet implemented")
    }

    override fun removeMouseMotionListener(l: MouseMotionListener) {
        TODO("Not yet implemented")
    }
}
