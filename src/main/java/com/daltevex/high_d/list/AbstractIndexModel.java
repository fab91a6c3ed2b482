package com.daltevex.high_d.list;

/**
 * Index model that contains list of dimension items and a linkage model.
 */
public abstract class AbstractIndexModel<V> implements IndexModel<V> {

    /**
     * Returns index of object
     */
    public int getObjectIndex(Object object) {
        // Scans every object without stopping, so with duplicate equal objects the last index
        // wins; -1 when none match.
        int index = -1;
        for (int i = 0; i < getObjectCount(); i++)
            if (object.equals(getObject(i))) {
                index = i;
            }
        return index;
    }

    /**
     * Returns index of first object that starts with string
     */
    public int getObjectIndexStartWith(String string) {
        // Case-insensitive prefix match that stops at the first hit; -1 when nothing matches. An
        // empty string matches index 0 if any object exists.
        int index = -1;
        for (int i = 0; i < getObjectCount(); i++)
            if (getObject(i).toString().toUpperCase().startsWith(string.toUpperCase())) {
                index = i;
                break;
            }
        return index;
    }

    /**
     * Returns whether object index has given row
     */
    public boolean hasRow(int index, int row) {
        boolean hasRow = false;
        // Linear scan of the rows under this index, stopping at the first match.
        for (int j = 0; j < getRowCount(index); j++) {
            if (row == getRow(index, j)) {
                hasRow = true;
                break;
            }
        }
        return hasRow;
    }
}
