package com.daltevex.hierarchy;

/**
 * A tree of nodes below one root.
 */
public interface Hierarchy<T> {

    T getRoot();

    Iterable<T> getChildren(T node);

    /**
     * @return the position of the child below the parent, -1 where it is not a child of it.
     */
    int getIndexOfChild(T parent, T child);

    /**
     * The root first, then level by level.
     */
    Iterable<T> breadthFirstIterator();

    /**
     * Each node before its children (pre-order), starting at the root.
     */
    Iterable<T> depthFirstIterator();

    void addHierarchyListener(HierarchyListener<T> listener);

    void removeHierarchyListener(HierarchyListener<T> listener);
}
