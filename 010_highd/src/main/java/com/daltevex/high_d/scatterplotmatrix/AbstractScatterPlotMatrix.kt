/*
 * Base class for scatter plot matrix components that links model, view and controller through
 * their setters. A new model is pushed to the current view. A new view first clears the old view's
 * model, then receives the current model and the license model shared through the companion. A new
 * controller unbinds the old one and binds to the current view, so a view set later is not passed
 * to an existing controller.
 */
package com.daltevex.high_d.scatterplotmatrix

import com.daltevex.license.LicenseModel
import javax.swing.JComponent
import org.molap.dataframe.DataFrame

/**
 * Scatter plot matrix class
 */
abstract class AbstractScatterPlotMatrix<Row, Column>() : ScatterPlotMatrix<Row, Column> {
  override var model: ScatterPlotMatrixModel<Row, Column>? = null
    set(value) {
      if (field != value) {
        field = value
        view?.model = value
      }
    }
  override var view: ScatterPlotMatrixView<Row, Column>? = null
    set(value) {
      if (view != value) {
        view?.model = null
        field = value
        value?.let {
          it.model = model
          it.setLicenseModel(licenseModel)
        }
      }
    }
  override var controller: ScatterPlotMatrixController<Row, Column>? = null
    set(value) {
      if (controller != value) {
        controller?.setView(null)
        field = value
        value?.setView(view)
      }
    }

  /**
   * Builds the model through the subclass factory and assigns it, so the model setter forwards it
   * to the current view.
   */
  protected fun load(dataFrame: DataFrame<Row, Column, *>) {
    model = createScatterPlotMatrixModel(dataFrame)
  }

  protected abstract fun createScatterPlotMatrixModel(dataFrame: DataFrame<Row, Column, *>): ScatterPlotMatrixModel<Row, Column>
  protected abstract fun createView(): ScatterPlotMatrixView<Row, Column>?
  protected abstract fun createController(view: ScatterPlotMatrixView<Row, Column>?): ScatterPlotMatrixController<Row, Column>?

  override val nativeComponent: JComponent
    get() = super.nativeComponent

  companion object {
    protected var licenseModel: LicenseModel? = null
    @JvmStatic
    fun setLicenseKey(username: String?, key: String?) {}
  }
}
