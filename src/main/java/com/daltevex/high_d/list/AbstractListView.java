/*
 * Base list view that keeps the list model it is built on.
 */
package com.daltevex.high_d.list;

/**
 * List view
 */
public abstract class AbstractListView implements ListView {
    private final ListModel listModel;

    public AbstractListView(ListModel listModel) {
        this.listModel = listModel;
    }
}
