/*
 * Holds the model, view and controller of a parallel coordinates matrix and keeps them linked.
 * Setting the model passes it to the current view. Setting a view clears the old view's model,
 * then gives the new view the current model and the shared license model. Setting a controller
 * detaches the old one from its view and points the new one at the current view. Order matters: a
 * controller set before any view keeps a null view, because changing the view later does not
 * update the controller. load builds a model through the subclass factory and assigns it, so it
 * reaches any attached view.
 */
package com.daltevex.high_d.parallelcoordinatesmatrix

import com.daltevex.license.LicenseModel

import javax.swing.JComponent

import org.molap.dataframe.DataFrame

abstract class AbstractParallelCoordinatesMatrix<Row, Column> : ParallelCoordinatesMatrix<Row, Column> {

    override var model: ParallelCoordinatesMatrixModel<Row, Column>? = null
        set(value) {
            // The equality check skips re-pushing the same model into the view.
            if (field != value) {
                field = value
                view?.model = value
            }
        }

    override var view: ParallelCoordinatesMatrixView<Row, Column>? = null
        set(value) {
            if (field != value) {
                // Clearing the outgoing view's model stops it from holding on to this matrix's
                // model after it is replaced.
                field?.model = null
                field = value
                if (value != null) {
                    value.model = model
                    value.licenseModel = AbstractParallelCoordinatesMatrix.licenseModel
                }
            }
        }

    override var controller: ParallelCoordinatesMatrixController<Row, Column>? = null
        set(value) {
            if (field != value) {
                field?.view = null
                field = value
                if (value != null) {
                    value.view = view
                }
            }
        }

    /**
     * A null data frame is passed through unchanged, so the subclass factory decides how to handle
     * it.
     */
    fun load(dataFrame: DataFrame<Row, Column, *>?) {
        model = createParallelCoordinatesMatrixModel(dataFrame)
    }

    protected abstract fun createParallelCoordinatesMatrixModel(
            dataFrame: DataFrame<Row, Column, *>?): ParallelCoordinatesMatrixModel<Row, Column>

    /**
     * @return the view, or `null`
     */
    protected abstract fun createView(): ParallelCoordinatesMatrixView<Row, Column>?

    override val nativeComponent: JComponent
        get() = super<ParallelCoordinatesMatrix>.nativeComponent

    companion object {

        /**
         * One value is shared by every instance, and it is read only when a view is attached, so
         * views attached earlier keep the value they were given.
         */
        protected var licenseModel: LicenseModel? = null

        /**
         * Currently does nothing.
         * @param username The name of the user
         * @param key The license key
         */
        fun setLicenseKey(username: String?, key: String?) {
        }
    }
}
