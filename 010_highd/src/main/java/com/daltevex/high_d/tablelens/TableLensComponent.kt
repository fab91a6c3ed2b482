/*
 * Defines a drawable table-lens area that holds a model, rebuilds overplots, schedules updates and
 * maps coordinates to rows.
 */
package com.daltevex.high_d.tablelens

import org.mkui.component.CPComponent
import org.mkui.geom.Rectangle2D

interface TableLensComponent<Row, Column>
    : CPComponent {

    fun scheduleUpdate()
    var model: TableLensModel<Row, Column>?
    fun createOverplots()
    fun getClosestRow(x: Int, y: Int): Row?
    fun getRows(rect: Rectangle2D): List<Row>
}
