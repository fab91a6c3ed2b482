/*
 * Supplies the default parts of a scatter plot matrix: a model built from a data frame, a view,
 * and a controller bound to that view.
 */
package com.daltevex.high_d.scatterplotmatrix

import com.daltevex.colormapping.implementation.SimpleColorMapping
import org.mkui.colormap.ColorMapFactory
import org.mkui.component.CPComponent
import org.mkui.palette.PaletteFactory
import org.molap.dataframe.DataFrame

class DefaultScatterPlotMatrix<Row, Column> : AbstractScatterPlotMatrix<Row, Column>() {
    override fun getComponent(): CPComponent {
        TODO("Not yet implemented")
    }

    /**
     * The colour mapping is built over the same data frame as the model, with a colour map factory
     * based on the shared palette factory instance.
     */
    override fun createScatterPlotMatrixModel(dataFrame: DataFrame<Row, Column, *>): ScatterPlotMatrixModel<Row, Column> {
        return DefaultScatterPlotMatrixModel<Row, Column>(dataFrame, SimpleColorMapping<Row, Column>(ColorMapFactory(PaletteFactory.getInstance()), dataFrame))
    }

    protected override fun createView(): ScatterPlotMatrixView<Row, Column>? {
        return DefaultScatterPlotMatrixView<Row, Column>()
    }

    protected override fun createController(view: ScatterPlotMatrixView<Row, Column>?): ScatterPlotMatrixController<Row, Column>? {
        // The controller receives the view it drives, which may be null.
        return DefaultScatterPlotMatrixController(view)
    }
}
