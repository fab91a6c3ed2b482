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

    /**
     * A listener that runs the action on every kind of change alike.
     */
    static <T> OrderListener<T> onAnyChange(Runnable action) {
        return new OrderListener<T>() {
            @Override
            public void orderChanged(OrderEvent<T> event) {
                action.run();
            }

            @Override
            public void orderVisibility(OrderEvent<T> event) {
                action.run();
            }

            @Override
            public void orderAdded(OrderEvent<T> event) {
                action.run();
            }

            @Override
            public void orderRemoved(OrderEvent<T> event) {
                action.run();
            }
        };
    }
}
