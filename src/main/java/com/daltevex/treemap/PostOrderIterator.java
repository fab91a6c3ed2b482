/*
 * Returns every node of a subtree after all of its descendants. Each instance walks its node's
 * children one at a time, drains a nested iterator for each child, and finally returns its own
 * node and clears it, which ends iteration.
 */
package com.daltevex.treemap;

import java.util.Collections;
import java.util.Iterator;

/**
 * Returns leaf nodes before branch/root nodes.
 */
final class PostOrderIterator<T, Row, Column> implements Iterator<T> {

    /**
     * The node still to be returned last, or null once it has been returned; hasNext reports
     * exactly this.
     */
    private T node;

    private final Iterator<T> childIterator;

    private Iterator<T> subIterator;

    private final TreeMapModel<T, Row, Column, ?, ?> model;

    public PostOrderIterator(TreeMapModel<T, Row, Column, ?, ?> model, T node) {
        this.model = model;
        this.node = node;

        final Iterable<T> children = model.getChildren(this.node);
        // A null child list is treated as a leaf, after a message is printed to standard error.
        if (children == null) {
            System.err.println("No children for " + this.node);
            childIterator = Collections.<T>emptyList().iterator();
        } else {
            this.childIterator = children.iterator();
        }
        this.subIterator = Collections.<T>emptyList().iterator();
    }

    @Override
    public boolean hasNext() {
        return node != null;
    }

    @Override
    public T next() {
        T r;
        // Example: root r with leaf children a and b returns a, then b, then r.
        if (subIterator.hasNext()) {
            r = subIterator.next();
        } else {
            if (childIterator.hasNext()) {
                // A new sub-iterator always holds at least its own node, so calling next on it
                // right away cannot run past its end.
                subIterator = new PostOrderIterator<T, Row, Column>(model, childIterator.next());
                r = subIterator.next();
            } else {
                r = node;
                node = null;
            }
        }
        return r;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
