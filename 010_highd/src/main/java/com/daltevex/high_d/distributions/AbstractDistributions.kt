package com.daltevex.high_d.distributions

import com.daltevex.license.LicenseModel

import javax.swing.JComponent

import org.molap.dataframe.DataFrame

abstract class AbstractDistributions<Row, Column, Value, Bin> constructor() : Distributions<Row, Column, Value, Bin> {

    companion object {
        /**
         * Held in the companion, so one license model is shared by every instance and handed to
         * each view on attach.
         */
        protected var licenseModel: LicenseModel? = null

        fun setLicenseKey(username: String?, key: String?) {
        }
    }

    private var model: DistributionsModel<Row, Column, Value, Bin>? = null
    private var view: DistributionsView<Row, Column, Value, Bin>? = null
    private var controller: DistributionsController<Row, Column, Value, Bin>? = null

    override fun getModel(): DistributionsModel<Row, Column, Value, Bin>? {
        return model
    }

    /**
     * Sets the model and passes it on to the view.
     */
    override fun setModel(value: DistributionsModel<Row, Column, Value, Bin>?) {
        // Identity check, so an equal but distinct model is still stored and pushed to the view.
        if (model !== value) {
            model = value
            val view = getView()
            // The view may not exist yet; setView later hands it the stored model.
            view?.model = value
        }
    }

    override fun getView(): DistributionsView<Row, Column, Value, Bin>? {
        return view
    }

    /**
     * Sets the view, detaching the previous one and attaching the model to the new one.
     */
    override fun setView(value: DistributionsView<Row, Column, Value, Bin>?) {
        if (view !== value) {
            // Clear the outgoing view's model so it no longer reflects this component's data.
            view?.model = null
            view = value
            value?.let {
                it.model = getModel()

                // Set license
                it.setLicenseModel(licenseModel)
            }
        }
    }

    override fun getController(): DistributionsController<Row, Column, Value, Bin>? {
        return controller
    }

    /**
     * Sets the controller, detaching the previous one and attaching the view to the new one.
     */
    override fun setController(value: DistributionsController<Row, Column, Value, Bin>?) {
        if (controller !== value) {
            // Detach the old controller so it stops driving a view it no longer owns.
            controller?.setView(null)
            controller = value
            value?.let {
                it.setView(getView())
            }
        }
    }

    protected fun load(dataFrame: DataFrame<Row, Column, Value>?) {
        // Goes through setModel so an attached view gets the new model too.
        setModel(createModel(dataFrame))
    }

    /**
     * Create the model.
     */
    protected abstract fun createModel(dataFrame: DataFrame<Row, Column, Value>?): DistributionsModel<Row, Column, Value, Bin>

    /**
     * Create the view.
     */
    protected abstract fun createView(): DistributionsView<Row, Column, *, *>?

    /**
     * Create the controller.
     */
    protected abstract fun createController(view: DistributionsView<*, *, *, *>?): DistributionsController<*, *, *, *>?

    override fun getNativeComponent(): JComponent {
        return super.getNativeComponent()
    }
}
