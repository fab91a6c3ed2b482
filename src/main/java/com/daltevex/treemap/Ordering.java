package com.daltevex.treemap;

/**
 * The order in which an algorithm lays out the children of a parent.
 */
public interface Ordering {

    /**
     * Returns the nodes in this ordering; the given array may be returned as it is.
     */
    MutableTreeMapNode[] sort(TreeMapModel model, MutableTreeMapNode[] nodes, SortOrder sortOrder);
}
