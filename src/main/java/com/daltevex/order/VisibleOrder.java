package com.daltevex.order;

/**
 * An order whose elements may be hidden. The {@link Order} methods see the visible elements only;
 * {@link #iterableAll()} yields every element, hidden ones included, in the same sequence.
 */
public interface VisibleOrder<T> extends Order<T> {

    Iterable<T> iterableAll();

    /**
     * @return false for a hidden element and for an element not in the order
     */
    boolean isVisible(T element);
}
