/*
 * Carries the coloring as the event source, together with the elements whose colour was set or
 * taken away.
 */
package com.daltevex.coloring;

import java.util.Collection;
import java.util.EventObject;

/**
 * Elements of a coloring got another colour or lost theirs.
 */
public class ColoringEvent<E> extends EventObject {
    private final Collection<E> affected;

    public ColoringEvent(Coloring<?, E> coloring, Collection<E> affected) {
        super(coloring);
        this.affected = affected;
    }

    @SuppressWarnings("unchecked")
    public Coloring<?, E> getColoring() {
        // The unchecked cast holds because the constructor only accepts a Coloring as source.
        return (Coloring<?, E>) getSource();
    }

    public Collection<E> getAffected() {
        return affected;
    }
}
