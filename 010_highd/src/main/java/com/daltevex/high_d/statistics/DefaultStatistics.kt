/*
 * Provides the concrete statistics type by giving its parent a color map factory built from
 * PaletteFactory.getInstance().
 */
package com.daltevex.high_d.statistics

import com.daltevex.high_d.table.Table
import org.mkui.colormap.ColorMapFactory
import org.mkui.component.CPComponent
import org.mkui.palette.PaletteFactory

class DefaultStatistics<R, C, V> : AbstractStatistics<R, C, V>(ColorMapFactory(PaletteFactory.getInstance())) {
    protected override fun createTable(): Table<StatisticsDataFrame.Stat, C, Any>? {
        TODO("Not yet implemented")
    }

    override fun getComponent(): CPComponent {
        TODO("Not yet implemented")
    }
}
