/*
 * Walks a tree model in pre-order, returning each node before its descendants, by keeping a stack
 * of child iterators that starts with a one-element iterator over the root and descends through
 * the model's getChildren.
 */
package com.daltevex.treemap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

final class DepthFirstIterator<T, Row, Column> implements Iterator<T> {

    private final TreeMapModel<T, Row, Column, ?, ?> model;

    private final Stack<Iterator<T>> iteratorStack;

    public DepthFirstIterator(TreeMapModel<T, Row, Column, ?, ?> model, T root) {
        this.model = model;
        List<T> list = new ArrayList<T>(1);
        list.add(root);
        this.iteratorStack = new Stack<Iterator<T>>();
        this.iteratorStack.push(list.iterator());
    }

    @Override
    public boolean hasNext() {
        return !iteratorStack.empty() && iteratorStack.peek().hasNext();
    }

    @Override
    public T next() {
        // An exhausted iterator is popped before the node's children are pushed, and empty child
        // iterators are never pushed, so every iterator on the stack has elements left and hasNext
        // only needs the top one. Example: root r with leaf children a and b returns r, then a,
        // then b.
        final Iterator<T> iter = iteratorStack.peek();
        final T node = iter.next();
        final Iterator<T> subiter = model.getChildren(node).iterator();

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
