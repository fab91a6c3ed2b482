/*
 * Base scatter plot that stores its model, view and controller as plain properties, with no
 * linking between them. Assigning one does not update the others. Subclasses supply factories for
 * the model, the view and a controller bound to a given view. load replaces the model with one
 * built from a data frame, but it does not pass that model to the view. A license model is kept
 * once for all instances.
 */
package com.daltevex.high_d.scatterplot

import com.daltevex.license.LicenseModel

import javax.swing.JComponent

import kotlin.jvm.JvmStatic

import org.molap.dataframe.DataFrame

abstract class AbstractScatterPlot<Row, Column : Any> : ScatterPlot<Row, Column> {

    override var model: ScatterPlotModel<Row, Column>? = null

    override var view: ScatterPlotView<Row, Column>? = null

    override var controller: ScatterPlotController<Row, Column>? = null

    /**
     * Only subclasses can call load, and the new model is stored here alone.
     */
    protected fun load(dataFrame: DataFrame<Row, Column, *>?) {
        model = createModel(dataFrame)
    }

    protected abstract fun createModel(dataFrame: DataFrame<Row, Column, *>?): ScatterPlotModel<Row, Column>

    /**
     * @return the view
     */
    protected abstract fun createView(): ScatterPlotView<Row, Column>?

    /**
     * @param view the view
     * @return the controller
     */
    protected abstract fun createController(view: ScatterPlotView<*, *>?): ScatterPlotController<*, *>?

    override fun getNativeComponent(): JComponent {
        // Delegates to the ScatterPlot interface's default implementation.
        return super.getNativeComponent()
    }

    companion object {

        /**
         * Shared by every scatter plot instance; nothing in this class assigns it.
         */
        protected var licenseModel: LicenseModel? = null

        /**
         * Currently does nothing.
         *
         * @param username The name of the user
         * @param key      The license key
         */
        @JvmStatic
        fun setLicenseKey(username: String?, key: String?) {
        }
    }
}
