/*
 * Offers a Table whose configuration calls accept their arguments and do nothing. Labels, formats,
 * sort keys, column visibility, renderers and details factories are therefore not stored. Display
 * properties come from the inherited store. setShowFiltered is overridden as a no-op, so the
 * ShowFiltered property keeps its default object.
 */
package com.daltevex.high_d.table

import com.daltevex.common.format.CPFormat
import com.daltevex.common.properties.MutableProperty
import com.daltevex.high_d.axis.group.AxisGroupModel
import javax.swing.JComponent
import org.mkui.visual.Visual
import org.molap.dataframe.DataFrame
import org.molap.dataframe.SortOrder

class DefaultTable<R, C, V> : AbstractTable<R, C, V>() {
    /**
     * The frame, visual and axis group model are ignored, so nothing is bound to this table.
     */
    override fun setModel(dataFrame: ShowFilteredDataFrame<R, C, V>?, visual: Visual<R, C>?, axisGroupModel: AxisGroupModel<R, C>?) {}
    override val nativeComponent: JComponent
        get() {
            TODO("Not yet implemented")
        }
    override val sortedDataFrame: DataFrame<R, C, V>?
        get() {
            TODO("Not yet implemented")
        }

    override fun adjustColumns(columnHeaderIncluded: Boolean, dynamicAdjustment: Boolean) {}
    override fun setFrozenColumnCount(columnCount: Int) {}
    override fun reset() {}
    /**
     * This override replaces the inherited property swap, so a caller's showFiltered property is
     * never installed here.
     */
    override fun setShowFiltered(showFiltered: MutableProperty<Boolean>) {}

    override fun setColumnResizePolicy(policy: ColumnResizePolicy?) {}
    override fun setDetailsFactory(alwaysVisible: Boolean, factory: DetailsFactory<R>?) {}
    override fun setCellRenderer(column: C, renderer: CellRenderer<R, C, V>?) {}
    override fun setLabel(column: C, label: String?) {}
    override fun setFormat(column: C, format: CPFormat<Any?>?) {}
    override fun setSortKey(column: C, order: SortOrder?) {}
    override fun setHidable(column: C, hidable: Boolean) {}
    override fun setColumnVisible(column: C, visible: Boolean) {}
}
