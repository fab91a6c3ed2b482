/*
 * Draws a table lens: each model row becomes a horizontal strip at a height set by its index, and
 * each visible axis adds a bar whose length follows the row's value on that axis. Setting model
 * moves the table-lens, axis-order and axis listeners from the old model to the new one, rebuilds
 * the canvas layers and restarts the timer, which calls refresh only when the component has a
 * positive size. Axis, order and visual-layer changes call scheduleUpdate. getRows and
 * getClosestRow map pixel y back to row indices and drop filtered rows. A layer's rows may be
 * drawn by several tasks on the shared visualization executor when the graphics object is thread
 * safe.
 */
package com.daltevex.high_d.tablelens

import com.daltevex.common.concurrent.Callable
import com.daltevex.common.crossplatform.CPHelper
import com.daltevex.common.filter.MutableFilter
import com.daltevex.common.properties.Property
import com.daltevex.common.timer.CPTimerListener
import com.daltevex.high_d.axis.AxisListener
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.order.MutableVisibleOrder
import com.daltevex.order.OrderEvent
import com.daltevex.order.OrderListener
import org.mkui.canvas.CPCanvas
import org.mkui.canvas.PaletteProvider
import org.mkui.color.colorOf
import org.mkui.component.CPComponentWrapper
import org.mkui.geom.Point2D
import org.mkui.geom.Rectangle
import org.mkui.geom.Rectangle2D
import org.mkui.graphics.AbstractIDrawing
import org.mkui.graphics.IGraphics
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.graphics.pressure.LogPressure
import org.mkui.palette.FixedPalette
import org.mkui.rubberband.RubberbandDrawing
import org.mkui.visual.VisualLayer
import org.mkui.visual.VisualListener

/**
 * Base for a [TableLensComponent].
 */
abstract class AbstractTableLensComponent<Row, Column> protected constructor(view: TableLensView<Row, Column>,
                                                                             protected val canvas: CPCanvas = CPCanvas()) :
    CPComponentWrapper(canvas), TableLensComponent<Row, Column> {

    override var model: TableLensModel<Row, Column>? = null
        set(value) {
            // Detaching from the old model first stops it from driving updates after it has been
            // replaced.
            if (field != null) {
                field!!.removeTableLensListener(listener)
                field!!.axisGroupModel.axisOrder!!.removeOrderListener(orderListener)
                field!!.axisGroupModel.removeAxisListener(axisListener)
            }

            // The field is assigned before createOverplots runs, because createOverplots reads
            // model and does nothing while it is null.
            field = value

            if (field != null) {
                createOverplots()
                field!!.addTableLensListener(listener)
                field!!.axisGroupModel.axisOrder!!.addOrderListener(orderListener)
                field!!.axisGroupModel.addAxisListener(axisListener)
            }

            // The restart happens even when the model is cleared, so a refresh is still requested.
            timer.restart()
        }
    /**
     * Fraction of each axis column left empty beside its bar: a 100 px column allows a bar of at
     * most 80 px.
     */
    private val margin = 0.2

    /**
     * createOverplots and the layer palettes dereference this with !!, so it must stay non-null
     * while a model is set.
     */
    var view: TableLensView<Row, Column>? = view

    private val listener = object : TableLensListener {
        override fun tableLensChanged() {
            timer.restart()
        }
    }

    private val axisListener = object : AxisListener {
        override fun axisChanged() {
            scheduleUpdate()
        }
    }

    private val orderListener = object : OrderListener<AxisModel<Row, Column>> {
        override fun orderChanged(event: OrderEvent<AxisModel<Row, Column>>) {
            scheduleUpdate()
        }

        override fun orderVisibility(event: OrderEvent<AxisModel<Row, Column>>) {
            scheduleUpdate()
        }

        override fun orderAdded(event: OrderEvent<AxisModel<Row, Column>>) {
            scheduleUpdate()
        }

        override fun orderRemoved(event: OrderEvent<AxisModel<Row, Column>>) {
            scheduleUpdate()
        }
    }

    /**
     * Refresh is skipped while either dimension is zero or negative, for example before the
     * component has been laid out.
     */
    protected val timer = CPHelper.instance.createTimer("TableLensResizer", 40, false, object : CPTimerListener {
        override fun timerTriggered() {
            if (width > 0 && height > 0) {
                refresh()
            }
        }
    })

    /**
     * Geometry in this class uses these pixel sizes rather than the sizes passed to each draw
     * call.
     */
    protected abstract val width: Int

    protected abstract val height: Int

    protected abstract fun refresh()

    protected abstract fun repaint()

    /**
     * Removing all layers first keeps a second call from stacking duplicate layers. Every layer is
     * created against the current model, so this must run again whenever the model changes.
     */
    override fun createOverplots() {
        if (model != null) {
            canvas.removeAllLayers()

            // Fills the whole area with the theme background, and only when the theme defines one.
            canvas.addLayer(object : AbstractIDrawing() {
                override fun draw(g: IGraphics, point: Point2D?, width: Double, height: Double, clipBounds: Rectangle) {
                    view?.colorTheme?.value?.background?.let {
                        g.setColor(it)
                        g.fillRectangle2D(Rectangle2D.Double(0.0, 0.0, width, height))
                    }
                }
            })

            // This pass paints multiple-selected rows across the full component width with the
            // shadow palette; the palette is read at draw time, so theme changes apply without
            // rebuilding layers.
            canvas.addDensityLayer(view!!.rendering.value!!, object : AbstractVisualLayerIDrawing(model!!.visual.multipleSelected) {
                override fun draw(g: IGraphics, x: Int, y: Int, width: Int, height: Int, row: Row) {
                    // draw across the entire component width and not only a sub line
                    g.fillRectangle(x, y, this@AbstractTableLensComponent.width, height)
                }
            }, LogPressure(), object : PaletteProvider {
                override fun getPalette(): FixedPalette {
                    return view!!.colorTheme.value.selectedShadowPalette
                }
            })

            canvas.addLayer(object : AbstractVisualLayerIDrawing(model!!.visual.singleSelected) {
                // Fixed red rather than a theme color, unlike the per-bar single-selection layer
                // further down.
                val color = colorOf(255, 0, 0)

                override fun draw(g: IGraphics, x: Int, y: Int, width: Int, height: Int, row: Row) {
                    g.setColor(color)
                    g.fillRectangle(x, y, this@AbstractTableLensComponent.width, height)
                }
            })

            canvas.addLayer(object : AbstractVisualLayerIDrawing(model!!.visual.probed) {
                val selectionColor = colorOf(255, 0, 0)

                val color = colorOf(255, 200, 0)

                override fun draw(g: IGraphics, x: Int, y: Int, width: Int, height: Int, row: Row) {
                    g.setColor(color)
                    // The probe strip reaches one pixel above and one below the row (y - 1, height
                    // + 2) so it shows around it; a probed row that is also selected is then
                    // refilled in red inside that border.
                    g.fillRectangle(x, y - 1, this@AbstractTableLensComponent.width, height + 2)

                    if (model!!.visual.selection.isSelected(row)) {
                        g.setColor(selectionColor)
                        g.fillRectangle(x, y, this@AbstractTableLensComponent.width, height)
                    }
                }
            })

            canvas.addDensityLayer(view!!.rendering.value!!, object : AbstractVisualLayerIDrawing(model!!.visual.filtered) {
                // Filtered rows are drawn only when the view's showFiltered flag is set and the
                // layer itself is active.
                override val isActive: Boolean
                    get() = view!!.showFiltered.value && super.isActive

                override fun draw(g: IGraphics, x: Int, y: Int, width: Int, height: Int, row: Row) {
                    g.fillRectangle(x, y, width, height)
                }
            }, LogPressure(), object : PaletteProvider {
                override fun getPalette(): FixedPalette {
                    return view!!.colorTheme.value!!.ghostedPalette
                }
            })

            canvas.addDensityLayer(view!!.rendering.value!!, object : AbstractVisualLayerIDrawing(model!!.visual.visible) {
                override fun draw(g: IGraphics, x: Int, y: Int, width: Int, height: Int, row: Row) {
                    g.fillRectangle(x, y, width, height)
                }
            }, LogPressure(), object : PaletteProvider {
                override fun getPalette(): FixedPalette {
                    return view!!.colorTheme.value!!.visiblePalette
                }
            })

            // The layer reads each row's color from colorMapping; the !! throws when a row in this
            // layer has no mapped color.
            canvas.addAveragingLayer(view!!.rendering.value!!, object : AbstractVisualLayerIDrawing(model!!.visual.colorMapped) {
                override fun draw(g: IGraphics, x: Int, y: Int, width: Int, height: Int, row: Row) {
                    val color = model!!.colorMapping.getColor(row)!!
                    g.setColor(color)
                    g.fillRectangle(x, y, width, height)
                }
            })

            // Same as above, using the model's coloring, on a buffered layer.
            canvas.addBufferedLayer(object : AbstractVisualLayerIDrawing(model!!.visual.colored) {
                override fun draw(g: IGraphics, x: Int, y: Int, width: Int, height: Int, row: Row) {
                    val color = model!!.coloring.getColor(row)!!
                    g.setColor(color)
                    g.fillRectangle(x, y, width, height)
                }
            })

            // From here on the selection and probing layers repeat, but fill only each bar's own
            // width and take their colors from the theme.
            canvas.addDensityLayer(view!!.rendering.value!!, object : AbstractVisualLayerIDrawing(model!!.visual.multipleSelected) {
                override fun draw(g: IGraphics, x: Int, y: Int, width: Int, height: Int, row: Row) {
                    g.fillRectangle(x, y, width, height)
                }
            }, LogPressure(), object : PaletteProvider {
                override fun getPalette(): FixedPalette {
                    return view!!.colorTheme.value.selectedPalette
                }
            })

            canvas.addLayer(object : AbstractVisualLayerIDrawing(model!!.visual.singleSelected) {
                override fun draw(g: IGraphics, x: Int, y: Int, width: Int, height: Int, row: Row) {
                    g.setColor(view!!.colorTheme.value.selection)
                    g.fillRectangle(x, y, width, height)
                }
            })

            canvas.addLayer(object : AbstractVisualLayerIDrawing(model!!.visual.probed) {
                override fun draw(g: IGraphics, x: Int, y: Int, width: Int, height: Int, row: Row) {
                    g.setColor(view!!.colorTheme.value.probing)
                    g.fillRectangle(x, y - 1, width, height + 2)

                    if (model!!.visual.selection.isSelected(row)) {
                        g.setColor(view!!.colorTheme.value.selection)
                        g.fillRectangle(x, y, width, height)
                    }
                }
            })

            // The rubber band is added last, and its theme is read from the view each time it is
            // asked for.
            canvas.addLayer(object : RubberbandDrawing(view!!.rubberBand) {
                override val colorTheme: Property<ColorTheme>
                    get() = view!!.colorTheme
            })
        }
    }

    /**
     * Maps a row's index to its top pixel, scaling by height - 1 so the last pixel row stays
     * inside the component. Multiplying before dividing keeps integer precision: index 50 of 101
     * rows at height 201 gives 50 * 200 / 100 = 100. With one object or none it returns 0, which
     * also avoids dividing by zero.
     */
    private fun getY(row: Row, objectCount: Int, height: Int): Int {
        // Maps a row's index to its top pixel, scaling by height - 1 so the last pixel row stays
        // inside the component. Multiplying before dividing keeps integer precision: index 50 of
        // 101 rows at height 201 gives 50 * 200 / 100 = 100. With one object or none it returns 0,
        // which also avoids dividing by zero.
        return if (objectCount > 1) {
            model!!.getIndex(row) * (height - 1) / (objectCount - 1)
        } else 0
    }

    /**
     * Inverse of getY with the same integer rounding: at height 201 with 101 objects, y = 100
     * gives 100 * 100 / 200 = 50.
     */
    private fun getIndex(y: Int): Int {
        return y * (model!!.objectCount - 1) / (height - 1)
    }

    /**
     * Only y decides the row; x is ignored. A row hidden by the filter yields null rather than a
     * neighbouring row.
     */
    override fun getClosestRow(x: Int, y: Int): Row? {
        val row = model!!.getObject(getIndex(y))

        return if (!(model!!.filter as MutableFilter).isFiltered(row)) {
            row
        } else {
            null
        }
    }

    override fun getRows(rect: Rectangle2D): List<Row> {
        val result = ArrayList<Row>()
        // Both ends are included, so every row from the top edge's index to the bottom edge's
        // index is checked.
        for (i in getIndex(rect.minY.toInt())..getIndex(rect.maxY.toInt())) {
            val row = model!!.getObject(i)
            if (!(model!!.filter as MutableFilter).isFiltered(row)) {
                result.add(row)
            }
        }
        return result
    }

    /**
     * Each instance registers a visual listener on its layer at construction, so any change in
     * that layer triggers scheduleUpdate.
     */
    internal abstract inner class AbstractVisualLayerIDrawing protected constructor(private val visualLayer: VisualLayer<Row>) : AbstractIDrawing() {

        init {
            visualLayer.addVisualListener(object : VisualListener {
                override fun visualChanged() {
                    scheduleUpdate()
                }
            })
        }

        open val isActive: Boolean
            get() = visualLayer.isActive

        abstract fun draw(g: IGraphics, x: Int, y: Int, width: Int, height: Int, row: Row)

        override fun draw(g: IGraphics, point: Point2D?, width: Double, height: Double, clipBounds: Rectangle) {
            // Nothing is drawn for an inactive or empty layer. This check also keeps the task
            // count below from being zero.
            if (isActive && visualLayer.objectCount > 0) {
                val height = this@AbstractTableLensComponent.height
                val vo = model!!.axisGroupModel.axisOrder!!
                val n = model!!.objectCount
                // Rows are spaced over the model's full object count, not the layer's count, so
                // each row stays at its own position. Example: height 200 with 30 objects gives
                // ceil(6.67) = 7; with 400 objects, 0.5 is raised to the 1 pixel minimum.
                val rowHeight = Math.max(Math.ceil(height.toDouble() / n), 1.0).toInt()
                // Sequential drawing is used whenever the graphics object cannot be shared between
                // threads.
                if (!g.isThreadSafe || !MULTITHREADED) {
                    for (row in visualLayer) {
                        draw(g, row, height, vo, n, rowHeight)
                    }
                } else {
                    val tasks = Math.min(com.daltevex.common.concurrent.Runtime.getRuntime().availableProcessors(), visualLayer.objectCount)
                    // Example: 10 rows and 4 tasks give 2 rows per task, with ranges 0-2, 2-4, 4-6
                    // and 6-10; the last task takes the remainder.
                    val rowsPerTask = visualLayer.objectCount / tasks
                    val todo = ArrayList<Callable<Any?>>(tasks)
                    for (j in 0 until tasks) {
                        val startRow = j * rowsPerTask
                        val endRow = if (j < tasks - 1) startRow + rowsPerTask else visualLayer.objectCount
                        // draws the rows of the layer from startRow (inclusive) to endRow (exclusive)
                        val drawTask = object : Callable<Any?> {
                            override fun call(): Any? {
                                // Each task walks the layer from its start, counting rows, and
                                // draws only those whose position falls inside its range. It stops
                                // once it reaches the end of that range.
                                var index = 0
                                for (row in visualLayer) {
                                    if (index >= endRow) {
                                        break
                                    }
                                    if (index >= startRow) {
                                        draw(g, row, height, vo, n, rowHeight)
                                    }
                                    index++
                                }
                                return null
                            }
                        }
                        todo.add(drawTask)
                    }
                    try {
                        // The results are fetched one by one, so a task that failed has its
                        // exception printed without stopping the others.
                        val answers = executor!!.invokeAll(todo)

                        for (answer in answers) {
                            try {
                                answer.get()
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }

                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                }
            }
        }

        /**
         * Draws one row's bar for each visible axis. Each axis's column runs from its location to
         * the next axis's location, or to 1.0 for the last axis. Locations are fractions of the
         * component width.
         */
        protected fun draw(g: IGraphics, row: Row, height: Int,
                           vo: MutableVisibleOrder<AxisModel<Row, Column>>,
                           n: Int, rowHeight: Int) {
            val minY = this@AbstractTableLensComponent.getY(row, n, height)
            val m = vo.size
            for (j in 0 until m) {
                val xAxisModel = vo.get(j)!!
                val x1Location = model?.getLocation(xAxisModel)
                val x2Location: Double? = if (j + 1 < m) {
                    model?.getLocation(vo.get(j + 1)!!)
                } else {
                    1.0
                }
                // Axes without a location and rows with a null value on an axis are skipped.
                if (x1Location != null && x2Location != null) {
                    val value = xAxisModel.getValue(row)
                    if (value != null) {
                        val w = this@AbstractTableLensComponent.width
                        val minX = (x1Location * w).toInt()
                        val maxWidth = ((x2Location * w - minX) * (1 - margin)).toInt()
                        // Example: width 500 and locations 0.2 and 0.4 give minX 100 and maxWidth
                        // (200 - 100) * 0.8 = 80. A value of 5 on a 0..10 axis gives a 40 px bar.
                        var width = (maxWidth * (value.toDouble() - xAxisModel.minimum) / (xAxisModel.maximum - xAxisModel.minimum)).toInt()
                        width = Math.min(maxWidth, width)
                        // The result is clamped to between 1 and maxWidth, so values below the
                        // minimum still show as one pixel and values above the maximum do not
                        // overrun the column.
                        width = Math.max(1, width)
                        draw(g, minX, minY, width, rowHeight, row)
                    }
                }
            }
        }
    }

    companion object {

        /**
         * When true, thread-safe graphics take the task-splitting path in the layer draw method.
         */
        private const val MULTITHREADED = true

        /**
         * Shared by every component of this class for the parallel drawing tasks.
         */
        private val executor = CPHelper.instance.visualizationExecutorService()
    }
}
