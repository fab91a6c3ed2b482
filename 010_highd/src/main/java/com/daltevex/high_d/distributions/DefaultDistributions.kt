/*
 * Concrete distributions plot that supplies the default model, view and controller. The component
 * is read from the view, which must already exist.
 */
package com.daltevex.high_d.distributions

import androidx.compose.runtime.internal.StabilityInferred
import org.mkui.colormap.ColorMapFactory
import org.mkui.component.CPComponent
import org.mkui.palette.PaletteFactory
import org.molap.dataframe.DataFrame
import org.molap.subset.SubsetDataFrame

/**
 * Implementation of distributions plot.
 *
 */
@StabilityInferred(parameters = 0)
class DefaultDistributions<Row, Column, Value, Bin> : AbstractDistributions<Row, Column, Value, Bin>() {
    val component: CPComponent
        get() = view!!.component as CPComponent

    override fun createModel(dataFrame: DataFrame<Row, Column, Value>?): DistributionsModel<Row, Column, Value, Bin> {
        // Requires a non-null data frame, which serves both as the model's source and as the base
        // of its subset frame.
        return DefaultDistributionsModel(ColorMapFactory(PaletteFactory.instance), dataFrame!!, SubsetDataFrame(dataFrame))
    }

    override fun createView(): DistributionsView<Row, Column, *, *>? {
        return DefaultDistributionsView()
    }

    override fun createController(view: DistributionsView<out Any, out Any, out Any, out Any>?): DistributionsController<*, *, *, *>? {
        return DefaultDistributionsController()
    }
}
