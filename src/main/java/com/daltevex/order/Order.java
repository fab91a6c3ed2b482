package com.daltevex.order;

/**
 * Elements in a sequence. Iteration, {@link #size()}, {@link #get(int)}, {@link #indexOf(Object)},
 * {@link #previous(Object)} and {@link #next(Object)} all work on the same sequence; in a
 * {@link VisibleOrder} that is the sequence of the visible elements only.
 */
public interface Order<T> extends Iterable<T> {

    int size();

    T get(int index);

    /**
     * @return the position of the element in the sequence, or -1 if it is not in it
     */
    int indexOf(T element);

    /**
     * @return the element just before the given one, or null if it is the first or not in the sequence
     */
    T previous(T element);

    /**
     * @return the element just after the given one, or null if it is the last or not in the sequence
     */
    T next(T element);

    void addOrderListener(OrderListener<T> listener);

    /**
     * Adds a listener that the order holds only weakly: it is told of changes while something
     * else keeps it reachable, and dropped once it is collected.
     */
    void addWeakOrderListener(OrderListener<T> listener);

    /**
     * Removes a listener added by either add method.
     */
    void removeOrderListener(OrderListener<T> listener);
}
