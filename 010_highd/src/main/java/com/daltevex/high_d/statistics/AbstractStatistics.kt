/*
 * Builds a statistics table over a data frame. setModel wraps the source frame and the visual's
 * probing, selection, filter, color mapping and coloring into a StatisticsDataFrame. It presents
 * that frame through the axis group model and hands it to the table. The table also gets a new
 * visual that reuses the source visual's annotation probing and selection. A subclass creates the
 * table once during construction, and the color theme is read from and written to that table.
 */
package com.daltevex.high_d.statistics

import com.daltevex.colormapping.implementation.SimpleColorMapping
import com.daltevex.common.properties.MutableProperty
import com.daltevex.common.selection.MutableSelection
import com.daltevex.common.selection.MutableSingleSelection
import com.daltevex.high_d.axis.group.AxisGroupModel
import com.daltevex.high_d.table.ShowFilteredDataFrame
import com.daltevex.high_d.table.Table
import com.daltevex.visual.SimpleVisual
import com.daltevex.visual.SimpleVisualObjects
import javax.swing.JComponent
import org.mkui.colormap.ColorMapFactory
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.visual.Visual
import org.molap.dataframe.DataFrame

abstract class AbstractStatistics<R, C, V>(private val colorMapFactory: ColorMapFactory) : Statistics<R, C, V> {
    protected val table: Table<StatisticsDataFrame.Stat, C, Any>?

    init {
        // createTable runs from the base initializer, before any subclass property initializers
        // run, so an implementation must not depend on its own fields being set.
        table = createTable()
    }

    protected abstract fun createTable(): Table<StatisticsDataFrame.Stat, C, Any>?

    override fun setModel(dataFrame: DataFrame<R, C, V>, visual: Visual<R, C>, axisGroupModel: AxisGroupModel<R, C>) {
        val statisticsDataFrame = StatisticsDataFrame(
                dataFrame, visual.probing, visual.selection,
                visual.filter, visual.colorMapping, visual.coloring)
        val annotationDataFrame: DataFrame<StatisticsDataFrame.Stat, C, Any> = PresentationStatisticsDataFrame<R, C>(statisticsDataFrame, axisGroupModel) as DataFrame<StatisticsDataFrame.Stat, C, Any>
        // The annotation probing and selection are cast to the Stat row type, so the source visual
        // must hold them for statistics rows.
        val annotationVisual = SimpleVisual(SimpleVisualObjects(annotationDataFrame),
                visual.annotationProbing as MutableSingleSelection<StatisticsDataFrame.Stat>,
                visual.annotationSelection as MutableSelection<StatisticsDataFrame.Stat>,
                SimpleColorMapping(colorMapFactory, annotationDataFrame))
        table!!.setModel(ShowFilteredDataFrame(annotationDataFrame, annotationDataFrame, table.showFiltered),
                annotationVisual, axisGroupModel
        )
    }

    /**
     * Reads and replaces the table's property object itself, not just its current value.
     */
    override var colorTheme: MutableProperty<ColorTheme>
        get() = table!!.colorTheme
        set(colorTheme) {
            table!!.colorTheme = colorTheme
        }
    override val nativeComponent: JComponent
        get() = super.nativeComponent
}
