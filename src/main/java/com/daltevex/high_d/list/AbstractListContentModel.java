package com.daltevex.high_d.list;

/**
 * List content model
 */
public abstract class AbstractListContentModel<V> implements ListContentModel<V> {

    /**
     * Returns index of first object that starts with string
     */
    public int getObjectIndexStartWith(String string) {
        // Same case-insensitive first-prefix search as AbstractIndexModel, here over the list
        // content; returns -1 when no object matches.
        int index = -1;
        for (int i = 0; i < getObjectCount(); i++)
            if (getObject(i).toString().toUpperCase().startsWith(string.toUpperCase())) {
                index = i;
                break;
            }
        return index;
    }
}
