/*
 * Adds a case-insensitive prefix search to list content models, returning the first object whose
 * toString starts with the text, or -1.
 */
package com.daltevex.high_d.list

abstract class AbstractListContentModel<V> : ListContentModel<V> {

    override fun getObjectIndexStartWith(string: String): Int {
        var index = -1
        for (i in 0 until getObjectCount()) {
            if (getObject(i).toString().uppercase().startsWith(string.uppercase())) {
                index = i
                break
            }
        }
        return index
    }

}
