/*
 * Concrete scatter plot view that exposes its inherited canvas as the component and keeps the
 * bottom and left axis guides matched to the selected column types. The guides are built once at
 * construction and bound to the x and y halves of the inherited screen transform. Later calls to
 * updateAxisType swap only the axis object inside each guide.
 */
package com.daltevex.high_d.scatterplot

import com.daltevex.common.properties.MutableProperty
import com.daltevex.license.LicenseModel
import com.daltevex.plot.guide.DateAxis
import com.daltevex.plot.guide.Guide
import com.daltevex.plot.guide.NumberAxis
import com.daltevex.plot.guide.XNumberOneDScreenTransformAxisGuide
import com.daltevex.plot.guide.YNumberOneDScreenTransformAxisGuide
import kotlinx.datetime.Instant
import org.mkui.component.CPComponent

/**
 * Default scatter plot view
 */
class DefaultScatterPlotView<Row, C> : AbstractScatterPlotView<Row, C>() {
  override val component: CPComponent
    get() = canvas as CPComponent

  init {
    xGuide = XNumberOneDScreenTransformAxisGuide(Guide.Type.Bottom, screenTransform.x)
    yGuide = YNumberOneDScreenTransformAxisGuide(Guide.Type.Left, screenTransform.y)
  }
  /**
   * For each dimension whose model exists and is active, installs a DateAxis when the selected
   * column type is Instant, and a NumberAxis otherwise, including when nothing is selected. An
   * inactive dimension keeps its current axis.
   */
  override fun updateAxisType() {
    if (null != model && model!!.x.isActive) {
      val axisModel = model!!.x.selected
      if (axisModel?.type == Instant::class) {
        this.xGuide!!.axis = DateAxis()
      } else {
        this.xGuide!!.axis = NumberAxis()
      }
    }
    if (null != model && model!!.y.isActive) {
      val axisModel = model!!.y.selected
      if (axisModel?.type == Instant::class) {
        this.yGuide!!.axis = DateAxis()
      } else {
        this.yGuide!!.axis = NumberAxis()
      }
    }
  }

  override fun setLicenseModel(licenseModel: LicenseModel?) {

  }

  override var isShowTiming: Boolean
    get() = TODO("Not yet implemented")
    set(showTiming) {
      TODO("Not yet implemented")
    }

  override val sizeProportion: MutableProperty<SizeProportion>
    get() = TODO("Not yet implemented")
  override var isMaintainAspectRatio: Boolean
    get() = TODO("Not yet implemented")
    set(maintainAspectRatio) {
      TODO("Not yet implemented")
    }
}
