/*
 * Supplies the default model, view and controller for a parallel-coordinates display by overriding
 * the factory methods of its base class. The model wraps the data frame with a color-map factory
 * built from the shared palette factory, and the controller is bound to the view it is given.
 * component reads the view's component, so it needs a view to be set.
 */
package com.daltevex.high_d.parallelcoordinates

import androidx.compose.runtime.internal.StabilityInferred
import org.mkui.colormap.ColorMapFactory
import org.mkui.component.CPComponent
import org.mkui.palette.PaletteFactory
import org.molap.dataframe.DataFrame

@StabilityInferred(parameters = 0)
class DefaultParallelCoordinates<Row, Column> : AbstractParallelCoordinates<Row, Column>() {

    @Suppress("UNCHECKED_CAST")
    val component: CPComponent
        get() = view!!.component as CPComponent

    override fun createModel(dataFrame: DataFrame<Row, Column, *>?): ParallelCoordinatesModel<Row?, Column?> {
        val colorMapFactory = ColorMapFactory(PaletteFactory.getInstance())
        // A null data frame throws here through the non-null assertion, even though the parameter
        // type allows null.
        return DefaultParallelCoordinatesModel(colorMapFactory, dataFrame!!) as ParallelCoordinatesModel<Row?, Column?>
    }

    override fun createView(): ParallelCoordinatesView<Row?, Column?>? {
        return DefaultParallelCoordinatesView()
    }

    override fun createController(view: ParallelCoordinatesView<Row?, Column?>?): ParallelCoordinatesController<Row?, Column?>? {
        return DefaultParallelCoordinatesController(view!!)
    }
}
