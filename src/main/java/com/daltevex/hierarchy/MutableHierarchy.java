package com.daltevex.hierarchy;

public interface MutableHierarchy<T> extends Hierarchy<T> {

    void addChild(T parent, T child);

    /**
     * Tells the listeners that a node changed.
     *
     * @param structure true where the nodes below it changed too
     */
    void notifyHierarchyNodeChanged(T node, T parent, int index, boolean structure);
}
