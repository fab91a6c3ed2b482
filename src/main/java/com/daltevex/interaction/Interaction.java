package com.daltevex.interaction;

import com.daltevex.coloring.Coloring;
import com.daltevex.filter.Filter;
import com.daltevex.selection.Selection;
import com.daltevex.selection.SingleSelection;

/**
 * <p>Combines several interaction elements: selection, probing, filter and coloring.
 * </p>
 */
public interface Interaction<Color, E> {
    /**
     * These are the display states an element can have, one per element.
     */
    public enum State {
        Filtered, Normal, Colored, Selected, Probed
    }

    /**
     * Adds the combined values where probing applies together with coloring or selection.
     */
    public enum ExtendedState {
        Filtered, Normal, Colored, ColoredProbed, Selected, SelectedProbed, Probed
    }

    Selection<E> getSelection();

    SingleSelection<E> getProbing();

    Filter<E> getFilter();

    Coloring<Color, E> getColoring();

    /**
     * Returns the state of the element.
     * @param e the element
     * @return the state
     */
    State getState(E e);

    ExtendedState getExtendedState(E element);

    void addInteractionListener(InteractionListener<E> listener);

    void removeInteractionListener(InteractionListener<E> listener);
}
