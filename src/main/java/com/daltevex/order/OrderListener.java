package com.daltevex.order;

/**
 * Told of the changes of an {@link Order}.
 */
public interface OrderListener<T> {

    /**
     * Elements moved or the whole sequence was replaced.
     */
    void orderChanged(OrderEvent<T> event);

    /**
     * Elements were hidden or shown.
     */
    void orderVisibility(OrderEvent<T> event);

    void orderAdded(OrderEvent<T> event);

    void orderRemoved(OrderEvent<T> event);
}
