/*
 * Passes a list model to the abstract list view; the !! requires it to be non-null before
 * construction proceeds.
 */
package com.daltevex.high_d.list.swing

import com.daltevex.high_d.list.AbstractListView
import com.daltevex.high_d.list.ListModel
import javax.swing.JComponent

class SwingListView(listModel: ListModel<*>?) : AbstractListView(listModel!!) {
    fun getNativeComponent(): JComponent {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    fun setStyleClass(vararg styleClasses: String) {
    }


}
