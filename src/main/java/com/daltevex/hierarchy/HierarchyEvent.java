package com.daltevex.hierarchy;

/**
 * A change of one node of a hierarchy: the node, its parent and its position there.
 */
public class HierarchyEvent<T> {
    private final Hierarchy<T> source;
    private final T child;
    private final T parent;
    private final int index;

    public HierarchyEvent(Hierarchy<T> source, T child, T parent, int index) {
        this.source = source;
        this.child = child;
        this.parent = parent;
        this.index = index;
    }

    public Hierarchy<T> getSource() {
        return source;
    }

    public T getChild() {
        return child;
    }

    public T getParent() {
        return parent;
    }

    public int getIndex() {
        return index;
    }
}
