/*
 * Adds setters to Interaction for probing, selecting, coloring and filtering elements.
 */
package com.daltevex.interaction;

import java.util.List;

public interface MutableInteraction<Color, E> extends Interaction<Color, E> {
    void setProbed(E element);

    void setSelected(E element, boolean selected);

    void setSelected(List<E> list);

    void setColoring(E element, Color color);

    /**
     * userData is passed along with the filter change.
     */
    void setFiltered(E element, boolean filtered, Object userData);
}
