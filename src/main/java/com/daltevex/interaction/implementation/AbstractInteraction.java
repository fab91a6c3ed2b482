package com.daltevex.interaction.implementation;

import com.daltevex.interaction.Interaction;
import com.daltevex.interaction.InteractionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @param <Color> the type of the color
 * @param <E> the type of the elements.
 */
public abstract class AbstractInteraction<Color, E> implements Interaction<Color, E> {

    /**
     * List of interaction listeners.
     */
    private final List<InteractionListener<E>> listeners = new ArrayList<InteractionListener<E>>();

    @Override
    public void addInteractionListener(InteractionListener<E> listener) {
        // Duplicates are kept, so a listener added twice is notified twice.
        listeners.add(listener);
    }

    @Override
    public void removeInteractionListener(InteractionListener<E> listener) {
        listeners.remove(listener);
    }

    protected void notifyInteractionChanged() {
        // This iterates the live list, so listeners must not add or remove listeners inside
        // interactionChanged.
        for (InteractionListener listener : listeners) {
            listener.interactionChanged();
        }
    }
}
