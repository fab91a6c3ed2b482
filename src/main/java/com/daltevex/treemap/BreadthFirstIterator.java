/*
 * Walks a model's tree level by level from a given root by keeping a FIFO queue of child
 * iterators. next takes the following node from the head iterator, drops that iterator once it is
 * exhausted, and appends an iterator over the node's children if it has any. Only non-empty
 * iterators are queued and exhausted ones are removed at once, so the head iterator always has an
 * element while the queue is non-empty.
 */
package com.daltevex.treemap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

class BreadthFirstIterator<T, Row, Column> implements Iterator<T> {
    private final NodeQueue<Iterator<T>> queue;
    private final TreeMapModel<T, Row, Column, ?, ?> model;


    public BreadthFirstIterator(TreeMapModel<T, Row, Column, ?, ?> model, T root) {
        this.model = model;

        List<T> list = new ArrayList<T>(1);
        list.add(root);
        queue = new NodeQueue<Iterator<T>>();
        queue.enqueue(list.iterator());
    }

    public boolean hasNext() {
        return !queue.isEmpty() && queue.peek().hasNext();
    }

    public T next() {
        // Calling next after hasNext returns false throws NoSuchElementException from peek on the
        // empty queue.
        final Iterator<T> iterator = queue.peek();
        T current = iterator.next();
        final Iterator<T> children = model.getChildren(current).iterator();
        if (!iterator.hasNext()) {
            queue.dequeue();
        }
        if (children.hasNext()) {
            queue.enqueue(children);
        }
        return current;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

    final class NodeQueue<O> {
        QNode<O> head;
        QNode<O> tail;

        public void enqueue(O obj) {
            if (head == null) {
                head = tail = new QNode<O>(obj, null);
            } else {
                tail._next = new QNode<O>(obj, null);
                tail = tail._next;
            }
        }

        public O dequeue() {
            if (head == null) throw new NoSuchElementException("No more elements");

            O obj = head._object;
            QNode n = head;
            head = head._next;
            if (head == null) {
                tail = null;
            } else {
                // Unlinking the removed node keeps it from holding on to the rest of the chain.
                n._next = null;
            }
            return obj;
        }

        public O peek() {
            if (head == null) throw new NoSuchElementException("No more elements");
            return head._object;
        }

        public boolean isEmpty() {
            return head == null;
        }
    }

    final class QNode<O> {
        public final O _object;
        public QNode<O> _next;

        public QNode(O o, QNode<O> next) {
            _object = o;
            _next = next;
        }
    }
}
