/*
 * Concrete scatter plot that creates the default model, view and controller, building the model
 * with a color map factory over the shared palette factory.
 */
package com.daltevex.high_d.scatterplot

import org.mkui.colormap.ColorMapFactory
import org.mkui.component.CPComponent
import org.mkui.palette.PaletteFactory
import org.molap.dataframe.DataFrame

class DefaultScatterPlot<Row, Column : Any> : AbstractScatterPlot<Row, Column>() {

    val component: CPComponent
        get() {
            // The view must already be assigned, since no code here calls createView; reading
            // component with a null view throws a NullPointerException.
            return view!!.component
        }

    override fun createModel(dataFrame: DataFrame<Row, Column, *>?): ScatterPlotModel<Row, Column> {
        val colorMapFactory = ColorMapFactory(PaletteFactory.getInstance())
        // The data frame must be non-null, or the !! throws.
        return DefaultScatterPlotModel(colorMapFactory, dataFrame!!);
    }

    override fun createView(): ScatterPlotView<Row, Column>? {
        return DefaultScatterPlotView<Row, Column>()
    }

    override fun createController(view: ScatterPlotView<*, *>?): ScatterPlotController<*, *>? {
        // This cast is unchecked and the type arguments are erased, so at runtime it accepts any
        // scatter plot view.
        return DefaultScatterPlotController(view as ScatterPlotView<Row, Column>?);
    }

}
