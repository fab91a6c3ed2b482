package com.daltevex.visual;

/**
 * The rows of a visual that are drawn one way (ghosted, plain, colour mapped, coloured, selected,
 * probed), in the order of the visual's objects. Iterating gives the rows.
 */
public interface VisualLayer<Row> extends Iterable<Row> {

    /**
     * True while the layer holds at least one row.
     */
    boolean isActive();

    int getObjectCount();

    /**
     * The rows from position first to position last, both included.
     */
    Iterable<Row> iterable(int first, int last);

    void addVisualListener(VisualListener listener);

    void removeVisualListener(VisualListener listener);
}
