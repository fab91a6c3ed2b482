package com.daltevex.high_d.list;

/**
 * List content model contains list of objects
 *
 */
public interface ListContentModel<V> {

    /**
     * Returns object of a particular index of the object
     */
    V getObject(int index);

    /**
     * Returns index of first object that starts with string
     */
    int getObjectIndexStartWith(String string);

    /**
     * Returns number of objects
     */
    int getObjectCount();
}
