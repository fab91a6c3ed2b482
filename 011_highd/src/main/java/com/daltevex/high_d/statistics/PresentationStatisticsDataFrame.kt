/*
 * Presents a StatisticsDataFrame as a table with one row per statistic and with columns taken from
 * an axis group's order, after a leading name column. Row data is read straight from the wrapped
 * frame, while the column index is built lazily from the axis order. Changes are not forwarded
 * directly: data events from the wrapped frame and order events from the axis order restart one of
 * two timers. The timer callbacks then notify listeners, and the structure timer first forgets the
 * cached column index.
 */
package com.daltevex.high_d.statistics

import com.daltevex.common.crossplatform.CPHelper
import com.daltevex.common.delegate.Delegate
import com.daltevex.common.delegate.mutableLazy
import com.daltevex.common.timer.CPTimerListener
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.high_d.axis.group.AxisGroupModel
import com.daltevex.order.OrderEvent
import com.daltevex.order.OrderListener
import org.molap.dataframe.AbstractDataFrame
import org.molap.dataframe.DataFrame
import org.molap.dataframe.DataFrameEvent
import org.molap.dataframe.DataFrameListener
import org.molap.index.DefaultUniqueIndex
import org.molap.index.UniqueIndex
import org.molap.series.Series
import kotlin.reflect.KClass

class PresentationStatisticsDataFrame<Row : Any, C : Any>(private val dataFrame: StatisticsDataFrame<Row, C>, private val axisGroupModel: AxisGroupModel<Row, C>) : AbstractDataFrame<StatisticsDataFrame.Stat, C, Any>() {

    override val rowIndex: UniqueIndex<StatisticsDataFrame.Stat>
        get() = dataFrame.rowIndex

    // First column (null) holds the statistic names, followed by one column per visible axis
    val columnIndexDelegate: Delegate<DefaultUniqueIndex<C>> = mutableLazy {
        // The null first entry is the name column; with axes A, B and C the index becomes [null,
        // A, B, C], matching getColumnCount of 3 + 1 = 4.
        val list = ArrayList<C?>()
        list.add(null)
        @Suppress("UNCHECKED_CAST")
        axisGroupModel.axisOrder!!.forEach { axisModel -> list.add((axisModel as AxisModel<Row, C>).column) }
        DefaultUniqueIndex(list, true)
    }

    /**
     * Computed on first read and recomputed after columnIndexDelegate.forget().
     */
    override val columnIndex: UniqueIndex<C> by columnIndexDelegate

    /**
     * Held in a field because it is registered as a weak listener; this reference keeps it
     * reachable while the frame lives.
     */
    val dataFrameListener: DataFrameListener<StatisticsDataFrame.Stat, C> = object : DataFrameListener<StatisticsDataFrame.Stat, C> {
        override fun dataFrameChanged(event: DataFrameEvent<StatisticsDataFrame.Stat, C>) {
            scheduleTableDataChanged()
        }
    }

    private val structureChangedTimer = CPHelper.getInstance().createTimer("StatisticsPresentation\$Structure", 40, true, object : CPTimerListener {
        override fun timerTriggered() {
            // Forget first, so listeners reading columnIndex during the notification get an index
            // rebuilt from the current axis order.
            columnIndexDelegate.forget()
            notifyDataFrameChanged(DataFrameEvent(null, null, true))
        }
    })

    private val dataChangedTimer = CPHelper.getInstance().createTimer("StatisticsPresentation\$Data", 40, true, object : CPTimerListener {
        override fun timerTriggered() {
            // The false flag marks a data-only change, because the columns stay the same.
            notifyDataFrameChanged(DataFrameEvent(null, null, false))
        }
    })

    init {
        dataFrame.addWeakDataFrameListener(dataFrameListener)
        // Any change to the axis order can add, drop or move columns, so every event is treated as
        // a structure change.
        axisGroupModel.axisOrder!!.addOrderListener(object : OrderListener<AxisModel<Row, C>> {
            override fun orderChanged(event: OrderEvent<AxisModel<Row, C>>?) {
                scheduleTableStructureChanged()
            }

            override fun orderVisibility(event: OrderEvent<AxisModel<Row, C>>) {
                scheduleTableStructureChanged()
            }

            override fun orderAdded(event: OrderEvent<AxisModel<Row, C>>) {
                scheduleTableStructureChanged()
            }

            override fun orderRemoved(event: OrderEvent<AxisModel<Row, C>>) {
                scheduleTableStructureChanged()
            }
        })
    }

    override fun join(series: Series<*, *>?, cs: Array<out Any>?): DataFrame<*, *, *>? {
        return null
    }

    private fun scheduleTableStructureChanged() {
        structureChangedTimer.restart()
    }

    private fun scheduleTableDataChanged() {
        dataChangedTimer.restart()
    }

    /**
     * The null name column has no name of its own.
     */
    override fun getColumnName(column: C?): String? = if (column != null) dataFrame.getColumnName(column) else null

    /**
     * The name column is typed String because getValueAt fills it with each statistic's toString.
     */
    override fun getColumnClass(columnIndex: C?): KClass<out Any> {
        return if (columnIndex != null) dataFrame.getColumnClass(columnIndex)!! else String::class
    }

    override fun getRow(row: StatisticsDataFrame.Stat?): Series<C, *>? {
        return null
    }

    override fun getRowClass(integer: StatisticsDataFrame.Stat): KClass<Any> {
        return Any::class
    }

    override fun getRowCount(): Int {
        return dataFrame.getRowCount()
    }

    /**
     * One column per axis in the order plus the name column.
     */
    override fun getColumnCount(): Int {
        return axisGroupModel.axisOrder!!.size() + 1
    }

    override fun getValueAt(rowIndex: StatisticsDataFrame.Stat, columnIndex: C?): Any? {
        // Address 0 is the null name column; any other column is looked up in the wrapped frame by
        // its column key.
        return if (getColumnAddress(columnIndex) == 0) {
            rowIndex.toString()
        } else {
            dataFrame.getValueAt(rowIndex, columnIndex!!)
        }
    }
}
