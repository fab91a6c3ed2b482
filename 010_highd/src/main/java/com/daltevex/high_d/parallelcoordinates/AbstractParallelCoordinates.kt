/*
 * Holds a model, view and controller and keeps them wired together. Setting a model pushes it to
 * the current view. Setting a view clears the old view's model and gives the new view the current
 * model. Setting a controller unbinds the old one from its view and binds the new one to the
 * current view. Subclasses build the model from a data frame through createModel.
 */
package com.daltevex.high_d.parallelcoordinates

import org.molap.dataframe.DataFrame
import javax.swing.JComponent

abstract class AbstractParallelCoordinates<Row, Column> : ParallelCoordinates<Row, Column> {

    override var model: ParallelCoordinatesModel<Row, Column>? = null
        set(model) {
            // Reassigning an equal value returns early, which avoids pushing the same model again.
            if (field != model) {
                field = model
                if (view != null) {
                    view!!.model = model
                }
            }
        }

    override var view: ParallelCoordinatesView<Row, Column>? = null
        set(view) {
            if (field != view) {
                if (field != null) {
                    // The outgoing view is detached before being replaced.
                    field!!.model = null
                }
                field = view
                if (view != null) {
                    view.model = model
                }
            }
        }

    override var controller: ParallelCoordinatesController<Row, Column>? = null
        set(controller) {
            if (field != controller) {
                if (field != null) {
                    field!!.setView(null)
                }
                field = controller
                if (controller != null) {
                    controller.setView(view)
                }
            }
        }

    companion object {

        fun setLicenseKey(username: String?, key: String?) {
        }
    }

    protected fun load(dataFrame: DataFrame<Row, Column, *>?) {
        // Assigns through the model setter, so any attached view receives the new model.
        model = createModel(dataFrame)
    }

    protected abstract fun createModel(dataFrame: DataFrame<Row, Column, *>?): ParallelCoordinatesModel<Row, Column>

    protected abstract fun createView(): ParallelCoordinatesView<Row, Column>?

    protected abstract fun createController(view: ParallelCoordinatesView<Row, Column>?): ParallelCoordinatesController<Row, Column>?

    override val nativeComponent: JComponent
        get() = super.nativeComponent
}
