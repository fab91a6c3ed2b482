/*
 * Declares the controller for interaction with a ParallelCoordinatesView. It holds the current
 * interaction mode and the view it acts on. Reordering and reversing are boolean properties, and
 * their setters let callers swap in a property instance shared with other code; the two string
 * constants carry the matching names.
 */
package com.daltevex.high_d.parallelcoordinates;

import com.daltevex.properties.MutableProperty;
import com.daltevex.high_d.interaction.InteractionMode;
import com.daltevex.igraphics.CPColor;

/**
 * Controller for {@link com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesView}
 */
public interface ParallelCoordinatesController<Component, Row, Column> {

    String PROPERTY_REORDERING = "reordering";
    String PROPERTY_REVERSING = "reversing";

    InteractionMode getMode();
    void setMode(InteractionMode mode);
    void setLocksmith(Object locksmith);

    void setView(ParallelCoordinatesView<Component, CPColor, Row, Column> view);
    ParallelCoordinatesView<Component, CPColor, Row, Column> getView();

    MutableProperty<Boolean> getReordering();
    void setReordering(MutableProperty<Boolean> reordering);

    MutableProperty<Boolean> getReversing();
    void setReversing(MutableProperty<Boolean> reversing);
}
