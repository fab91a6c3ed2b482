/*
 * Builds a table lens from default parts: a model over the data frame with a color-map factory
 * built on the shared palette factory, a default view, and a controller bound to that view.
 */
package com.daltevex.high_d.tablelens

import com.daltevex.high_d.tablelens.DefaultTableLensController
import com.daltevex.high_d.tablelens.DefaultTableLensModel
import com.daltevex.high_d.tablelens.DefaultTableLensView
import org.mkui.colormap.ColorMapFactory
import org.mkui.component.CPComponent
import org.mkui.palette.PaletteFactory
import org.molap.dataframe.DataFrame

class DefaultTableLens<Row, Column> : AbstractTableLens<Row, Column>() {

    /**
     * Throws if the view is null or its component is not a CPComponent.
     */
    val component: CPComponent
        get() = view!!.component as CPComponent

    override fun createModel(dataFrame: DataFrame<Row, Column, *>): TableLensModel<Row, Column> = DefaultTableLensModel(ColorMapFactory(PaletteFactory.getInstance()), dataFrame)

    override fun createView(): TableLensView<Row, Column>? = DefaultTableLensView()

    override fun createController(view: TableLensView<Row, Column>?): TableLensController<Row, Column>? = DefaultTableLensController(view)

}
