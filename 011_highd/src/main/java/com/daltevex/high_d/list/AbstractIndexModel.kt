/*
 * Gives index models linear-scan lookups built only on getObjectCount, getObject, getRowCount and
 * getRow.
 */
package com.daltevex.high_d.list

abstract class AbstractIndexModel<V> : IndexModel<V> {

    override fun getObjectIndex(`object`: Any): Int {
        // Keeps scanning after a match, so this returns the index of the last equal object, or -1
        // when none match.
        var index = -1
        for (i in 0 until getObjectCount()) {
            if (`object` == getObject(i)) {
                index = i
            }
        }
        return index
    }

    override fun getObjectIndexStartWith(string: String): Int {
        var index = -1
        for (i in 0 until getObjectCount()) {
            // Both sides are uppercased, so "ab" matches an object printing as "Abc"; the first
            // match wins.
            if (getObject(i).toString().uppercase().startsWith(string.uppercase())) {
                index = i
                break
            }
        }
        return index
    }

    override fun hasRow(index: Int, row: Int): Boolean {
        var hasRow = false
        for (i in 0 until getRowCount(index)) {
            if (row == getRow(index, i)) {
                hasRow = true
                break
            }
        }
        return hasRow
    }

}
