/*
 * Declares the contract that scatter plot views fulfil: a displayable component, a nullable model
 * of rows and columns, hit testing from screen positions back to rows, and zooming through a
 * two-dimensional screen transform and x and y range models. Display settings are each exposed as
 * a MutableProperty, and setters for them accept null. Mouse, motion, wheel and key listeners are
 * registered directly on the view. The nested PropertyType enum names each display setting.
 */
package com.daltevex.high_d.scatterplot

import com.daltevex.common.interval.MutableBoundedInterval
import com.daltevex.common.properties.MutableProperties
import com.daltevex.common.properties.MutableProperty
import com.daltevex.license.LicenseModel
import com.daltevex.plot.guide.Guide
import java.awt.Color
import org.mkui.canvas.KeyListener
import org.mkui.canvas.MouseListener
import org.mkui.canvas.MouseMotionListener
import org.mkui.canvas.MouseWheelListener
import org.mkui.canvas.Rendering
import org.mkui.component.CPComponent
import org.mkui.geom.Rectangle2D
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.rubberband.RubberBand
import org.mkui.transform.MutableTwoDScreenTransform

interface ScatterPlotView<Row, Column> {
  val component: CPComponent
  fun setShowFiltered(showFiltered: MutableProperty<Boolean>?)
  fun setRendering(rendering: MutableProperty<Rendering>?)
  fun setAntialiasing(antialiasing: MutableProperty<Boolean>?)
  /**
   * Takes integer screen coordinates and returns the nearest row, or null when no row is found.
   */
  fun getClosestRow(x: Int, y: Int): Row?
  fun getRows(rect: Rectangle2D): List<Row>
  fun getRubberBand(): RubberBand
  var isSelectionMode: Boolean
  var isShowTiming: Boolean
  fun setLicenseModel(licenseModel: LicenseModel?)
  var model: ScatterPlotModel<Row, Column>?
  fun getColorTheme(): MutableProperty<ColorTheme>
  fun setColorTheme(colorTheme: MutableProperty<ColorTheme>?)
  fun getXRangeModel(): MutableBoundedInterval
  fun getYRangeModel(): MutableBoundedInterval
  val screenTransform: MutableTwoDScreenTransform
  fun zoom(animate: Boolean, x1: Double, x2: Double, y1: Double, y2: Double)
  fun getShowFiltered(): MutableProperty<Boolean>
  fun getShowGrid(): MutableProperty<Boolean>
  fun getAntialiasing(): MutableProperty<Boolean>
  fun getRendering(): MutableProperty<Rendering>
  fun getGridThickness(): MutableProperty<Float>
  fun getShowColor(): MutableProperty<Color>
  fun getRegression(): MutableProperty<Boolean>
  fun getMarkerSize(): MutableProperty<Double>
  fun getDisplayLabels(): MutableProperty<Boolean>
  val sizeProportion: MutableProperty<SizeProportion>
  fun getProperties(): MutableProperties<*>?
  var isMaintainAspectRatio: Boolean
  val xGuide: Guide?
  val yGuide: Guide?
  fun addMouseListener(l: MouseListener)
  fun addMouseMotionListener(l: MouseMotionListener)
  fun addMouseWheelListener(l: MouseWheelListener)
  fun addKeyListener(listener: KeyListener)
  fun removeMouseListener(l: MouseListener)
  fun removeMouseMotionListener(l: MouseMotionListener)
  fun removeMouseWheelListener(l: MouseWheelListener)
  fun removeKeyListener(listener: KeyListener)

  /**
   * One constant per display setting, each with a matching accessor above, for example MarkerSize
   * with getMarkerSize and SizeProportion with sizeProportion.
   */
  enum class PropertyType {
    ShowFiltered,
    ShowGrid,
    Antialiasing,
    Rendering,
    GridThickness,
    ShowColor,
    Regression,
    MarkerSize,
    ColorTheme,
    DisplayLabels,
    SizeProportion
  }
}
