package com.daltevex.interaction;

/**
 * Told when the selection, probing, filter or colouring of an interaction changes.
 *
 * @param <E> the type of the elements
 */
public interface InteractionListener<E> {
    void interactionChanged();
}
