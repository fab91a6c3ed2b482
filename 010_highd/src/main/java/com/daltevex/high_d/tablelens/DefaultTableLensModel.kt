/*
 * Serves a data frame's rows in sorted order, by position, through a unique index. When filtered
 * rows are hidden, it leaves them out. Two dirty flags keep the work lazy. Data-frame changes,
 * property changes and filter changes while rows are hidden mark the row list dirty, but a new
 * order marks only the sort dirty. getSortedRows then rebuilds on the next read. Those change
 * handlers restart a timer whose ticks fire the table-lens-changed event. setOrder and setLocation
 * instead fire that event at once. Probing, selection, filter, color mapping and coloring all come
 * from visual.
 */
package com.daltevex.high_d.tablelens

import com.daltevex.colormapping.implementation.SimpleColorMapping
import com.daltevex.common.annotation.Synchronized
import com.daltevex.common.crossplatform.CPHelper
import com.daltevex.common.filter.FilterEvent
import com.daltevex.common.filter.FilterListener
import com.daltevex.common.filter.MutableFilter
import com.daltevex.common.properties.MutableProperties
import com.daltevex.common.properties.MutableProperty
import com.daltevex.common.properties.PropertiesListener
import com.daltevex.common.properties.Property
import com.daltevex.common.properties.PropertyEvent
import com.daltevex.common.properties.SimpleProperties
import com.daltevex.common.selection.MutableSelection
import com.daltevex.common.selection.MutableSingleSelection
import com.daltevex.common.timer.CPTimer
import com.daltevex.common.timer.CPTimerListener
import com.daltevex.high_d.axis.Alignment
import com.daltevex.high_d.axis.AxisModel
import com.daltevex.high_d.axis.group.AxisGroupModel
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel
import com.daltevex.high_d.axis.locations.AxisLocations
import com.daltevex.high_d.axis.locations.DefaultAxisLocations
import com.daltevex.visual.SimpleVisual
import com.daltevex.visual.SimpleVisualObjects
import org.mkui.coloring.MutableColoring
import org.mkui.colormap.ColorMapFactory
import org.mkui.colormapping.MutableColorMapping
import org.mkui.visual.Visual
import org.mkui.visual.VisualObjects
import org.molap.dataframe.DataFrame
import org.molap.dataframe.DataFrameEvent
import org.molap.dataframe.DataFrameListener
import org.molap.index.DefaultUniqueIndex
import org.molap.index.UniqueIndex

class DefaultTableLensModel<Row, C>(private val dataFrame: DataFrame<Row, C, *>, override val visual: Visual<Row, C>, override val axisGroupModel: AxisGroupModel<Row, C>) : AbstractTableLensModel<Row, C>(), VisualObjects<Row> {
    /**
     * Holds maxDimensions and showFiltered. Its listener marks rows dirty when either one changes.
     */
    private val properties: MutableProperties<String> = SimpleProperties()
    /**
     * rowsDirty means the filtered row list must be rebuilt. sortedRowsDirty means the list must
     * be sorted again. Both start true so that the first read builds everything.
     */
    private var rowsDirty = true
    private var sortedRowsDirty = true
    /**
     * Passed to the axis locations. It starts at Integer.MAX_VALUE, and nothing here lowers it.
     */
    private val maxDimensions: Property<Int> = properties.createProperty<Int>("maxDimensions", Integer.MAX_VALUE)
    /**
     * This is a var because setShowFiltered swaps in another property object. Readers always use
     * the current field.
     */
    private var _showFiltered: MutableProperty<Boolean> = properties.createProperty<Boolean>("showFiltered", true)
    /**
     * Each tick calls firedTableLensChanged. The change handlers restart this timer rather than
     * firing the event directly.
     */
    internal val _timer: CPTimer = CPHelper.getInstance().createTimer("TableLensUpdater", 40, true, object : CPTimerListener {
        override fun timerTriggered() {
            firedTableLensChanged()
        }
    })
    private val axisLocations: AxisLocations<Row, C>
    /**
     * Cached row list that index wraps. order starts as null, so the first comparator falls back
     * to row identity.
     */
    private var sortedRows: MutableList<Row>? = null
    private var index: UniqueIndex<Row>? = null
    private var order: AxisModel<Row, *>? = null
    private var rowComparator: Comparator<Row>? = null

    /**
     * Builds a visual from the data frame and a color mapping, then chains to the next
     * constructor.
     */
    constructor(colorMapFactory: ColorMapFactory, dataFrame: DataFrame<Row, C, *>) : this(dataFrame, SimpleVisual(SimpleVisualObjects(dataFrame), SimpleColorMapping(colorMapFactory, dataFrame)))

    /**
     * Creates a root axis group that shares the visual's probing, selection and filter.
     */
    constructor(dataFrame: DataFrame<Row, C, *>, visual: Visual<Row, C>) : this(dataFrame, visual, DefaultAxisGroupModel<Row, C>("Root", dataFrame, null, visual.probing, visual.selection, visual.filter))

    init {
        // Throws if the axis group has no axis order.
        val axisOrder = axisGroupModel.axisOrder!!
        axisLocations = DefaultAxisLocations(axisOrder, maxDimensions)
        visual.filter.addFilterListener(object : FilterListener<Row> {
            override fun filterChanged(event: FilterEvent<Row>) {
                // While filtered rows are shown, a filter change leaves the row list unchanged, so
                // the event is ignored.
                if (!_showFiltered.value) {
                    updateRows()
                    _timer.restart()
                }
            }
        })
        properties.addPropertiesListener(object : PropertiesListener<String> {
            override fun propertyChanged(name: String, event: PropertyEvent<Any>) {
                updateRows()
                _timer.restart()
            }
        })
        // order is still null here, so rows compare by their Comparable or by data-frame address.
        rowComparator = RowComparator(order)
        dataFrame.addDataFrameListener(object : DataFrameListener<Row, C> {
            override fun dataFrameChanged(event: DataFrameEvent<Row, C>) {
                updateRows()
                _timer.restart()
            }
        })
        // Only sets flags. No row is read until the first getSortedRows.
        updateRows()
    }

    internal fun updateRows() {
        rowsDirty = true
        updateOrder()
    }

    /**
     * Only the sort is redone, because the set of rows is unchanged.
     */
    private fun updateOrder() {
        sortedRowsDirty = true
    }

    /**
     * Rebuilds only what is dirty. For example, with rows a, b and c, b filtered and showFiltered
     * false, the list becomes [a, c]. If only the sort is dirty, the cached list is reused and
     * sorted in place. Each rebuild wraps the list in a new index.
     */
    @Synchronized
    override fun getSortedRows(): UniqueIndex<Row>? {
        if (rowsDirty || sortedRowsDirty) {
            var sortedRows: MutableList<Row>? = null
            if (rowsDirty) {
                sortedRows = ArrayList<Row>()
                for (row in dataFrame.rows()) {
                    if (!_showFiltered.value && visual.filter.isFiltered(row)) {
                        continue
                    }
                    sortedRows.add(row)
                }
                rowsDirty = false
            } else {
                // This branch is reached only after an earlier build, so the cache has been set.
                sortedRows = this.sortedRows!!
            }
            if (sortedRowsDirty) {
                sortedRows.sortWith(rowComparator!!)
                sortedRowsDirty = false
            }
            this.sortedRows = sortedRows
            index = DefaultUniqueIndex(sortedRows)
        }
        return index
    }

    override fun getObjectCount(): Int {
        // Reading the count can trigger a rebuild.
        return getSortedRows()!!.size
    }

    override fun getProbing(): MutableSingleSelection<Row> {
        return visual.probing
    }

    override fun getSelection(): MutableSelection<Row> {
        return visual.selection
    }

    override fun getFilter(): MutableFilter<Row> {
        return visual.filter
    }

    override fun getColorMapping(): MutableColorMapping<Row, C> {
        return visual.colorMapping
    }

    override fun getColoring(): MutableColoring<Row> {
        return visual.coloring
    }

    override fun getObject(index: Int): Row {
        return getSortedRows()!!.getKey(index)
    }

    override fun getIndex(row: Row): Int {
        return getSortedRows()!!.getAddress(row)
    }

    private fun getAxisModel(c: Int): AxisModel<Row, C> {
        val axisOrder = axisGroupModel.axisOrder!!
        return axisOrder.get(c)
    }

    override fun getAxisCount(): Int {
        val axisOrder = axisGroupModel.axisOrder!!
        return axisOrder.size
    }

    override fun getSelectedAxis(): Iterable<AxisModel<Row, C>> {
        // Always empty. This model reports no selected axes.
        return ArrayList()
    }

    override fun getLocation(axisModel: AxisModel<Row, C>): Double {
        // Locations are always read and written with Left alignment.
        return axisLocations.getLocation(Alignment.Left, axisModel)
    }

    override fun setLocation(axisModel: AxisModel<Row, C>, l: Double) {
        axisLocations.setLocation(Alignment.Left, axisModel, l)
        firedTableLensChanged()
    }

    override val showFiltered: Property<Boolean>
        get() = _showFiltered

    /**
     * The field is set before the property is replaced. The filter listener and getSortedRows then
     * read the new property.
     */
    override fun setShowFiltered(showFiltered: MutableProperty<Boolean>) {
        this._showFiltered = showFiltered
        properties.replaceProperty("showFiltered", showFiltered)
    }

    override fun setOrder(axisModel: AxisModel<Row, C>) {
        // Compares by identity. Setting the same axis again does nothing.
        if (order !== axisModel) {
            order = axisModel
            rowComparator = RowComparator(axisModel)
            updateOrder()
            firedTableLensChanged()
        }
    }

    /**
     * Sorts by axis value in descending order, because the result is -c. Rows with a value come
     * before rows whose value is null. Ties and double nulls fall back to the row's Comparable or
     * its data-frame address. Example: with values 3.0 and 5.0, c is -1 and the result is 1, so
     * the 5.0 row comes first.
     */
    private inner class RowComparator(private val axisModel: AxisModel<Row, *>?) : Comparator<Row> {

        override fun compare(o1: Row, o2: Row): Int {
            val i: Int
            if (axisModel != null) {
                val v1 = axisModel.getValue(o1)
                if (v1 != null) {
                    val v2 = axisModel.getValue(o2)
                    if (v2 != null) {
                        val c = v1.toDouble().compareTo(v2.toDouble())
                        i = if (c == 0) if (o1 is Comparable<*>) (o1 as Comparable<Any?>).compareTo(o2) else dataFrame.getRowAddress(o1).compareTo(dataFrame.getRowAddress(o2)) else -c
                    } else {
                        // o1 has a value and o2 has none, so o1 sorts first.
                        i = -1
                    }
                } else {
                    val v2 = axisModel.getValue(o2)
                    i = if (v2 != null) 1 else if (o1 is Comparable<*>) (o1 as Comparable<Any?>).compareTo(o2) else dataFrame.getRowAddress(o1).compareTo(dataFrame.getRowAddress(o2))
                }
            } else {
                i = if (o1 is Comparable<*> && o2 is Comparable<*>) (o1 as Comparable<Any?>).compareTo(o2) else dataFrame.getRowAddress(o1).compareTo(dataFrame.getRowAddress(o2))
            }
            return i
        }

    }
}
