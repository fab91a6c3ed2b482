package com.daltevex.high_d.list;

/**
 * Index model that contains list of dimension items and a linkage model.
 */
public interface IndexModel<V> {

    /**
     * Returns object of a particular index of the object
     */
    V getObject(int index);

    /**
     * Returns index of object
     */
    int getObjectIndex(Object object);

    /**
     * Returns index of first object that starts with string
     */
    int getObjectIndexStartWith(String string);

    /**
     * Returns number of objects
     */
    int getObjectCount();

    /**
     * Inserts new object to the model.
     */
    void addObject(Object source, Object object);

    /**
     * Replaces the same object (i.e., "equals" comparison is true between old and new objects).
     * This operation is used to rename objects in the model.
     */
    void replaceObject(Object source, Object oldkey, Object newkey);

    /**
     * Removes old object from the model.
     */
    void removeObject(Object source, int index, Object key);

    /**
     * Returns row for each index object given
     */
    int getRow(int index, int j);

    /**
     * Returns whether object index has given row
     */
    boolean hasRow(int index, int row);

    /**
     * Returns number of rows for a index
     */
    int getRowCount(int index);

    /**
     * Inserts row to index.
     */
    void addRow(Object source, int index, int row);

    /**
     * Removes row from index.
     */
    void removeRow(Object source, int index, int row);

    /**
     * Returns row of missing object given
     */
    int getMissing(int j);

    /**
     * Returns number of misssing object given
     */
    int getMissingCount();

    /**
     * Inserts missing object to index
     */
    void addMissing(Object source, int row);

    /**
     * Removes missing object from index
     */
    void removeMissing(Object source, int row);

    /**
     * Returns index for each row given
     */
    int getIndex(int row, int j);

    /**
     * Returns number of index for a row
     */
    int getIndexCount(int row);

    /**
     * Registers a listener that is to receive IndexEvents when objects or rows of this model
     * change.
     */
    void addIndexListener(IndexListener indexListener);
}
