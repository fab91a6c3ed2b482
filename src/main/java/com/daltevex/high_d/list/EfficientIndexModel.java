/*
 * Builds a fixed two-way mapping between the distinct values of one data frame column and the row
 * positions that hold them. The constructor groups row positions under each value in a
 * comparator-ordered tree map. It counts each element of an array value as a value of its own, and
 * sets rows with a null value apart as missing. It then copies the map into parallel keys and
 * values arrays, so an object index is the value's sorted position, and builds the per-row list of
 * object indices from them.
 */
package com.daltevex.high_d.list;

import com.daltevex.molap.dataframe.DataFrame;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Index model that contains list of dimension items and a linkage model.
 *
 */
public class EfficientIndexModel extends AbstractIndexModel<Object> {
    private Object[] keys;
    private Object[] values;

    private List missingValue;
    private List rows;

    public <R,C,V> EfficientIndexModel(DataFrame<R,C,V> dataFrame, C column, Comparator comparator) {
        // Keys that are equal under the comparator share one row list, so the comparator, not
        // equals, decides what counts as a distinct value.
        Map map = new TreeMap(comparator);
        missingValue = new Vector();

        for (int row = 0; row < dataFrame.getRowCount(); row++) {
            R rowKey = dataFrame.getRowKey(row);
            if (dataFrame.getValueAt(rowKey, column) != null) {
                Object key = dataFrame.getValueAt(rowKey, column);
                // An empty array adds its row to no value and not to missing either, and an
                // element repeated within one array records the row twice.
                if (key instanceof Object[]) {
                    Object[] elements = (Object[]) key;
                    for (int i = 0; i < elements.length; i++) {
                        key = elements[i];

                        Vector value;
                        if (map.containsKey(key)) {
                            value = (java.util.Vector) map.get(key);
                        } else {
                            value = new java.util.Vector();
                        }
                        value.addElement(row);
                        map.put(key, value);
                    }
                } else {
                    Vector value;
                    if (map.containsKey(key)) {
                        value = (java.util.Vector) map.get(key);
                    } else {
                        value = new java.util.Vector();
                    }
                    value.addElement(row);
                    map.put(key, value);
                }
            } else {
                missingValue.add(row);
            }
        }

        keys = new Object[map.size()];
        values = new Object[map.size()];

        // Tree map iteration follows the comparator, so keys come out sorted and their positions
        // become the object indices.
        int index = 0;
        for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
            Object key = iterator.next();
            keys[index] = key;
            values[index] = map.get(key);
            index++;
        }

        rows = new Vector(dataFrame.getRowCount());
        for (int row = 0; row < dataFrame.getRowCount(); row++) {
            rows.add(new Vector());
        }
        // This must come after keys and values are filled, because getObjectCount and getRowCount
        // read them. For example, values b, null and {a, b} give keys a, b with rows [2] and [0,
        // 2], missing [1], and per-row indices [1], [], [0, 1], if the comparator puts a first.
        for (index = 0; index < getObjectCount(); index++) {
            for (int j = 0; j < getRowCount(index); j++) {
                ((java.util.Vector)rows.get(getRow(index, j))).addElement(index);
            }
        }
    }

    public Object getObject(int index) {
        return keys[index];
    }

    public int getObjectCount() {
        return keys.length;
    }

    public void addObject(Object source, Object object) {
    }

    public void replaceObject(Object source, Object oldkey, Object newkey) {
    }

    public void removeObject(Object source, int index, Object key) {
    }

    public int getRow(int index, int j) {
        return ((Integer)((java.util.Vector)values[index]).elementAt(j)).intValue();
    }

    public int getRowCount(int index) {
        return ((java.util.Vector)values[index]).size();
    }

    public void addRow(Object source, int index, int row) {
    }

    public void removeRow(Object source, int index, int row) {
    }

    public int getMissing(int j) {
        return ((Integer)missingValue.get(j)).intValue();
    }

    public int getMissingCount() {
        return missingValue.size();
    }

    public void addMissing(Object source, int row) {
    }

    public void removeMissing(Object source, int row) {
    }

    public int getIndex(int row, int j) {
        return ((Integer)((java.util.Vector)rows.get(row)).elementAt(j)).intValue();
    }

    public int getIndexCount(int row) {
        return ((java.util.Vector)rows.get(row)).size();
    }

    public void addIndexListener(IndexListener indexListener) {
    }

}
