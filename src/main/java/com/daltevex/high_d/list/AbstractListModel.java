package com.daltevex.high_d.list;

/**
 * List model
 */
public abstract class AbstractListModel<V> implements ListModel<V> {
}
