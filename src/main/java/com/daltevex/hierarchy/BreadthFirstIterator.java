package com.daltevex.hierarchy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Breadth-first iteration over an hierarchy.
 */
final class BreadthFirstIterator<T> implements Iterator<T> {

    /**
     * Holds one child iterator per node already returned. Nodes are taken from the head iterator
     * and child iterators are added at the tail, which gives level-by-level order.
     */
    protected final Queue<Iterator<T>> queue;
    private final Hierarchy<T> hierarchy;

    /**
     * The root is wrapped in a one-element iterator, so it is the first node returned, even when
     * it has no children.
     */
    public BreadthFirstIterator(Hierarchy<T> hierarchy, T rootNode) {
        this.hierarchy = hierarchy;
        List<T> list = new ArrayList<T>(1);
        list.add(rootNode);
        queue = new Queue<Iterator<T>>();
        queue.add(list.iterator());
    }

    public final boolean hasNext() {
        // Only the head needs checking: exhausted iterators are removed and empty child iterators
        // are never added. When the queue is empty, next() throws NoSuchElementException from
        // peek().
        return !queue.isEmpty() && queue.peek().hasNext();
    }

    public final T next() {
        Iterator<T> first;
        T next = (first = queue.peek()).next();
        // Children are looked up when their parent is returned, not earlier.
        Iterator<T> children = hierarchy.getChildren(next).iterator();
        // The head iterator is dropped as soon as it runs out, which keeps the rule that hasNext
        // relies on.
        if (!first.hasNext()) {
            queue.remove();
        }
        if (children.hasNext()) {
            queue.add(children);
        }
        return next;
    }

    public final void remove() {
        throw new UnsupportedOperationException();
    }

    final class Queue<O> {
        QNode<O> head;
        QNode<O> tail;

        Queue() {
        }

        /**
         * Adds an object to the queue.
         */
        public final void add(O object) {
            if (head == null) {
                head = tail = new QNode<O>(object, null);
            } else {
                tail.next = new QNode<O>(object, null);
                tail = tail.next;
            }
        }

        /**
         * Returns whether the queue holds no more objects.
         */
        public final boolean isEmpty() {
            return head == null;
        }

        /**
         * Removes the first object from the queue and returns it.
         *
         * @return the removed object
         * @throws NoSuchElementException if there are no more objects in the queue
         */
        public final O remove() {
            if (head == null) {
                throw new NoSuchElementException("No more elements");
            }
            O object = head.object;
            QNode<O> oldHead = head;
            head = head.next;
            if (head == null) {
                tail = null;
            } else {
                // Unlinks the detached node from the rest of the list.
                oldHead.next = null;
            }
            return object;
        }

        /**
         * Returns the next object, but it does not remove the object from the queue, unlike {@link Queue#remove()}.
         *
         * @return the first object in the queue
         * @throws NoSuchElementException if there are no more objects in the queue
         */
        public final O peek() {
            if (head == null) {
                throw new NoSuchElementException("No more elements");
            }
            return head.object;
        }
    }

    final class QNode<O> {
        public final O object;
        public QNode<O> next;

        public QNode(O object, QNode<O> next) {
            this.object = object;
            this.next = next;
        }
    }
}
