/*
 * Concrete parallel coordinates matrix view that supplies the three hooks its abstract base
 * requires: creating the parallel coordinates, refreshing, and finding the row closest to a point.
 */
package com.daltevex.high_d.parallelcoordinatesmatrix

import com.daltevex.high_d.parallelcoordinates.ParallelCoordinates

class DefaultParallelCoordinatesMatrixView<R : Any?, C : Any?> : AbstractParallelCoordinatesMatrixView<R, C>() {
    override fun createParallelCoordinates(): ParallelCoordinates<R, C> {
        TODO("Not yet implemented")
    }

    override fun refresh() {
        TODO("Not yet implemented")
    }

    override fun getClosestRow(x: Int, y: Int): R? {
        TODO("Not yet implemented")
    }

}
