/*
 * Supplies an SOM model that has no visual, data frame or axis group model: each of these three
 * getters returns null.
 */
package com.daltevex.high_d.som

import com.daltevex.high_d.axis.group.AxisGroupModel
import org.mkui.visual.Visual
import org.molap.dataframe.DataFrame

class DefaultSOMModel<Row, Column> : AbsractSOMModel<Row, Column>() {
    override fun getVisual(): Visual<Row, Column>? {
        return null
    }

    override fun getDataFrame(): DataFrame<*, *, *>? {
        return null
    }

    override fun getAxisGroupModel(): AxisGroupModel<*, *>? {
        return null
    }
}
