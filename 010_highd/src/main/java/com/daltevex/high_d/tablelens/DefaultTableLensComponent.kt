/*
 * Backs a table-lens view with its canvas: sizes come from the canvas, truncated to Int, and
 * scheduleUpdate restarts the timer before refreshing the canvas.
 */
package com.daltevex.high_d.tablelens

class DefaultTableLensComponent<Row, Column : Any>(view: TableLensView<Row, Column>) : AbstractTableLensComponent<Row, Column>(view) {

    override val width: Int
        get() = canvas.width.toInt()

    override val height: Int
        get() = canvas.height.toInt()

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

}
