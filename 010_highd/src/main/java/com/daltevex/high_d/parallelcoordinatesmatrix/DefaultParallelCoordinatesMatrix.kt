/*
 * Concrete matrix that builds its model from a data frame, using a color map factory over the
 * shared palette factory, and creates a default view.
 */
package com.daltevex.high_d.parallelcoordinatesmatrix

import org.mkui.colormap.ColorMapFactory
import org.mkui.component.CPComponent
import org.mkui.palette.PaletteFactory
import org.molap.dataframe.DataFrame

class DefaultParallelCoordinatesMatrix<R, C> : AbstractParallelCoordinatesMatrix<R, C>() {
    val component: CPComponent
        get() = TODO("Not yet implemented")

    override fun createParallelCoordinatesMatrixModel(
            dataFrame: DataFrame<R, C, *>?): ParallelCoordinatesMatrixModel<R, C> {
        // The data frame must be non-null; load(null) throws a NullPointerException here.
        return DefaultParallelCoordinatesMatrixModel(dataFrame!!, ColorMapFactory(PaletteFactory.getInstance()))
    }

    override fun createView(): ParallelCoordinatesMatrixView<R, C>? {
        return DefaultParallelCoordinatesMatrixView();
    }
}
