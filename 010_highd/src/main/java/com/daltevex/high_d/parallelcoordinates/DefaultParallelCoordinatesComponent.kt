/*
 * Backs a parallel-coordinates component with a CPCanvas made at construction and passes size and
 * update calls to it. Width and height truncate the canvas size to Int. scheduleUpdate restarts
 * the inherited timer before refreshing, and waitUntilReady returns at once.
 */
package com.daltevex.high_d.parallelcoordinates

import androidx.compose.runtime.internal.StabilityInferred
import org.mkui.canvas.CPCanvas

@StabilityInferred(parameters = 0)
class DefaultParallelCoordinatesComponent<Row, C>(
    view: ParallelCoordinatesView<Row, C>,
    level: Int) : AbstractParallelCoordinatesComponent<Row, C>(view, CPCanvas(), level) {

    override fun getWidth(): Int {
        return canvas.width.toInt()
    }

    override fun getHeight(): Int {
        return canvas.height.toInt()
    }

    override fun refresh() {
        canvas.refresh()
    }

    override fun repaint() {
        canvas.redraw()
    }

    override fun scheduleUpdate() {
        timer.restart()
        canvas.refresh()
    }

    override fun waitUntilReady() {}

    override fun reset() {
        canvas.refresh()
    }
}
