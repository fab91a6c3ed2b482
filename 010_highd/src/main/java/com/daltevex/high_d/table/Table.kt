package com.daltevex.high_d.table

import com.daltevex.common.format.CPFormat
import com.daltevex.common.properties.MutableProperty
import com.daltevex.high_d.axis.group.AxisGroupModel
import org.mkui.component.CPComponent
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.visual.Visual
import org.molap.dataframe.DataFrame
import org.molap.dataframe.SortOrder

interface Table<R, C, V> : CPComponent {
    /**
     * These are the keys of the table's property store. AbstractTable creates each one once, with
     * a default.
     */
    enum class PropertyType {
        ShowFiltered, InteractionMode, Style, ColorTheme, ShowDistribution
    }

    /**
     * None is a valid mode, and the property that holds the mode is also nullable.
     */
    enum class InteractionMode {
        Select, Toggle, Filter, Details, None
    }

    enum class Style {
        Border, Alternate
    }

    enum class ColumnResizePolicy {
        Constrained, Unconstrained
    }

    /**
     * All three arguments may be null.
     */
    fun setModel(dataFrame: ShowFilteredDataFrame<R, C, V>?, visual: Visual<R, C>?, axisGroupModel: AxisGroupModel<R, C>?)
    val sortedDataFrame: DataFrame<R, C, V>?
    fun setLocksmith(locksmith: Any)
    var colorTheme: MutableProperty<ColorTheme>

    /**
     * Adjusts column widths.
     *
     * @param columnHeaderIncluded if column headers are taken into consideration for width calculations.
     */
    fun adjustColumns(columnHeaderIncluded: Boolean, dynamicAdjustment: Boolean)

    /**
     * Sets the number of frozen columns.
     *
     * @param columnCount the number of columns that should be frozen.
     */
    fun setFrozenColumnCount(columnCount: Int)

    /**
     * Resets the table.
     */
    fun reset()

    /**
     * showFiltered is read-only here. Use setShowFiltered to change which property backs it.
     */
    val showFiltered: MutableProperty<Boolean>
    fun setShowFiltered(showFiltered: MutableProperty<Boolean>)
    /**
     * The property's value may be null in addition to the None mode.
     */
    val interactionMode: MutableProperty<InteractionMode?>
    val showDistribution: MutableProperty<Boolean>

    /**
     * Sets the column resize policy.
     *
     * @param policy the resize policy
     */
    fun setColumnResizePolicy(policy: ColumnResizePolicy?)

    /**
     * Sets a custom cell renderer for a column.
     *
     * @param column the column
     * @param renderer the cell renderer
     */
    fun setCellRenderer(column: C, renderer: CellRenderer<R, C, V>?)

    /**
     * Sets a factory for detail pop-ups.
     *
     * @param factory the popup factory
     */
    fun setDetailsFactory(alwaysVisible: Boolean, factory: DetailsFactory<R>?)

    /**
     * Sets the shown column name for a specified column.
     *
     * @param column the column
     * @param label the column name in the view
     */
    fun setLabel(column: C, label: String?)

    /**
     * Sets a cell format for a column.
     *
     * @param column the column
     * @param format the cell format
     */
    fun setFormat(column: C, format: CPFormat<Any?>?)

    /**
     * Sets the sort key for a specified column and specified order.
     *
     * @param column the column
     * @param order the sort order
     */
    fun setSortKey(column: C, order: SortOrder?)

    /**
     * Sets if a column is hidable.
     */
    fun setHidable(column: C, hidable: Boolean)

    /**
     * Shows or hides a column.
     */
    fun setColumnVisible(column: C, visible: Boolean)
    /**
     * createDetails may return null for a row that has no details.
     */
    interface DetailsFactory<R> {
        /**
         * Creates a component for Details on demand.
         *
         * @return the component representing the details on Demand of that row
         */
        fun createDetails(row: R): CPComponent?
    }

    /**
     * create builds a renderer component, and render then updates that component with each cell's
     * row, column and value.
     */
    interface CellRenderer<R, C, V> {
        /**
         * Creates and returns a component for cell rendering.
         *
         * @return the cell renderer component
         */
        fun create(): CPComponent

        /**
         * Called to update a specified component with a cell value
         *
         * @param component the cell renderer component
         * @param row the cell row
         * @param column the cell column
         * @param value the cell value
         */
        fun render(component: CPComponent, row: R, column: C, value: V)
    }
}
