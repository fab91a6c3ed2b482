package com.daltevex.high_d.list;

/**
 * This defines the model for the list. It gives access to the list content model.
 */
public interface ListModel<V> {

    /**
     * Returns list content model
     */
    ListContentModel<V> getListContentModel();
}
