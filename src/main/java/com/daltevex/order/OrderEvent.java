package com.daltevex.order;

import java.util.List;

/**
 * A change of an order: the order that changed and the elements the change concerns.
 */
public class OrderEvent<T> {

    private final Order<T> model;
    private final List<T> affected;

    public OrderEvent(Order<T> model, List<T> affected) {
        this.model = model;
        this.affected = affected;
    }

    /**
     * @return the order that changed
     */
    public Order<T> getModel() {
        return model;
    }

    /**
     * @return the elements moved, hidden, shown, added or removed; for a replaced sequence, all
     * of its elements
     */
    public List<T> getAffected() {
        return affected;
    }
}
