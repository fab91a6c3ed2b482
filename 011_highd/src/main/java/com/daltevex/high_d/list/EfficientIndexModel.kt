/*
 * Builds a fixed index over one data frame column. Each distinct value becomes an object mapped to
 * the row numbers that hold it, and rows with null cells go to a missing list. A reverse table
 * maps each row to its object indices. All of this is computed once in the constructor. keys and
 * values share positions, so getObject(i) and getRow(i, j) describe the same group. The add,
 * replace, remove and listener methods do nothing, so the index does not change after
 * construction.
 */
package com.daltevex.high_d.list

import java.util.Comparator
import org.molap.dataframe.DataFrame

class EfficientIndexModel<R, C, V>(dataFrame: DataFrame<R, C, V>, column: C, comparator: Comparator<Any?>?) :
    AbstractIndexModel<Any?>() {
    private val keys: Array<Any?>
    private val values: Array<Any?>
    private val missingValue: MutableList<Any?>
    private val rows: MutableList<Any?>

    init {
        // Group row numbers by distinct value; array values contribute each of their elements
        val hashtable: HashMap<Any?, MutableList<Any?>> = HashMap()
        missingValue = ArrayList()
        for (row in 0 until dataFrame.rowCount) {
            val rowKey = dataFrame.getRowKey(row)
            // Null cells are recorded only as missing rows and never become objects.
            if (dataFrame.getValueAt(rowKey, column) != null) {
                val key = dataFrame.getValueAt(rowKey, column)
                // An array cell adds its row to each element's group. For example, a row holding
                // [a, b] is listed under both a and b, and a row holding [a, a] is listed twice
                // under a.
                if (key is Array<*>) {
                    val length = key.size
                    for (i in 0 until length) {
                        val v: MutableList<Any?>
                        val element = key[i]
                        if (hashtable.containsKey(element)) {
                            v = hashtable[element]!!
                        } else {
                            v = ArrayList()
                        }
                        v.add(row)
                        hashtable[element] = v
                    }
                } else {
                    val v: MutableList<Any?>
                    if (hashtable.containsKey(key)) {
                        v = hashtable[key]!!
                    } else {
                        v = ArrayList()
                    }
                    v.add(row)
                    hashtable[key] = v
                }
            } else {
                missingValue.add(row)
            }
        }
        // Key order follows HashMap iteration, so object indices are not in row order.
        keys = arrayOfNulls<Any>(hashtable.size)
        values = arrayOfNulls<Any>(hashtable.size)
        var index = 0
        val e: Iterator<Any?> = hashtable.keys.iterator()
        while (e.hasNext()) {
            val key = e.next()
            keys[index] = key
            // values[index] holds the row list that belongs to keys[index].
            values[index] = hashtable[key]
            index++
        }
        // Reverse mapping: for each row, the indices of the objects it belongs to
        rows = ArrayList(dataFrame.rowCount)
        for (row in 0 until dataFrame.rowCount) {
            rows.add(ArrayList<Any?>())
        }
        // This must run after keys and values are filled, because getObjectCount, getRowCount and
        // getRow read them.
        for (i in 0 until getObjectCount()) {
            for (j in 0 until getRowCount(i)) {
                (rows[getRow(i, j)] as MutableList<Any?>).add(i)
            }
        }
    }

    override fun getObject(index: Int): Any? {
        return keys[index]
    }

    override fun getObjectCount(): Int {
        return keys.size
    }

    override fun addObject(source: Any?, `object`: Any?) {}
    override fun replaceObject(source: Any?, oldkey: Any?, newkey: Any?) {}
    override fun removeObject(source: Any?, index: Int, key: Any?) {}
    override fun getRow(index: Int, j: Int): Int {
        // Row numbers were stored as Int inside an Any? list, hence the cast.
        return (values[index] as MutableList<Any?>)[j] as Int
    }

    override fun getRowCount(index: Int): Int {
        return (values[index] as MutableList<Any?>).size
    }

    override fun addRow(source: Any?, index: Int, row: Int) {}
    override fun removeRow(source: Any?, index: Int, row: Int) {}
    override fun getMissing(j: Int): Int {
        // Missing rows are kept in ascending row order, because rows were visited from 0 upward.
        return missingValue[j] as Int
    }

    override fun getMissingCount(): Int {
        return missingValue.size
    }

    override fun addMissing(source: Any?, row: Int) {}
    override fun removeMissing(source: Any?, row: Int) {}
    override fun getIndex(row: Int, j: Int): Int {
        // Returns the j-th object index for the row. A row with a null cell has an index count of
        // zero.
        return (rows[row] as MutableList<Any?>)[j] as Int
    }

    override fun getIndexCount(row: Int): Int {
        return (rows[row] as MutableList<Any?>).size
    }

    override fun addIndexListener(indexListener: IndexListener?) {}
}
