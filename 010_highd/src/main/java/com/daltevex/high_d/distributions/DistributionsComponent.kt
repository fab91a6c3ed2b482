/*
 * Contract for the component that draws distributions. It exposes its UI component, takes a model,
 * and answers hit-test queries in its own local coordinates.
 */
package com.daltevex.high_d.distributions

import org.mkui.component.CPComponent
import org.mkui.geom.Rectangle2D
import org.molap.subset.DistributionDimension

interface DistributionsComponent<Row, Column, Value, Bin> {

    val component: CPComponent

    /**
     * The view calls this right after giving the component new bounds.
     */
    fun scheduleUpdate()

    var model: DistributionsModel<Row, Column, Value, Bin>?

    fun getClosestDistribution(x: Int, y:Int) : DistributionDimension<Row, Value, Bin>?

    fun getClosestBin(x: Int, y: Int): Bin?

    fun getBins(rect: Rectangle2D) : List<Bin>?

    fun getClosestRow(x: Int, y:Int) : Row?

    fun clearCache()

    fun createOverplots()

}
