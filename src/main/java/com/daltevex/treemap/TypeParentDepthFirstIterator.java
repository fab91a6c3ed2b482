/*
 * Walks nodes in pre-order from a start node, descending through the model's
 * getChildrenOfTypeParent instead of plain children. It uses the same scheme as the plain
 * depth-first walk: a stack of child iterators seeded with a one-element iterator over the start
 * node.
 */
package com.daltevex.treemap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Depth-first iteration only visiting the nodes for which the type parent is equal to the given node.
 */
final class TypeParentDepthFirstIterator<T, Row, Column> implements Iterator<T> {

    private final TreeMapModel<T, Row, Column, ?, ?> model;

    private final Stack<Iterator<T>> iteratorStack;

    public TypeParentDepthFirstIterator(TreeMapModel<T, Row, Column, ?, ?> model, T node) {
        this.model = model;
        List<T> list = new ArrayList<T>(1);
        list.add(node);
        this.iteratorStack = new Stack<Iterator<T>>();
        this.iteratorStack.push(list.iterator());
    }

    @Override
    public boolean hasNext() {
        return !iteratorStack.empty() && iteratorStack.peek().hasNext();
    }

    @Override
    public T next() {
        // Exhausted iterators are popped and empty child iterators are never pushed, so the top of
        // the stack always has a next element while the stack is non-empty.
        final Iterator<T> iter = iteratorStack.peek();
        final T node = iter.next();
        // Each node is returned before its type-parent children are pushed, so those children and
        // their descendants come before the node's remaining siblings.
        final Iterator<T> subiter = model.getChildrenOfTypeParent(node).iterator();

        if (!iter.hasNext()) {
            iteratorStack.pop();
        }
        if (subiter.hasNext()) {
            iteratorStack.push(subiter);
        }
        return node;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
