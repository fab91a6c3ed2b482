package com.daltevex.order;

/**
 * A visible order whose elements can be hidden, shown and moved. Each change is told to the
 * listeners: visibility through {@link OrderListener#orderVisibility}, moves through
 * {@link OrderListener#orderChanged}. Calls that change nothing, or name an element not in the
 * order, tell nobody.
 */
public interface MutableVisibleOrder<T> extends VisibleOrder<T> {

    void setVisible(T element, boolean visible);

    /**
     * Same as {@code setVisible(element, true)}.
     */
    void show(T element);

    /**
     * Moves the element one step towards the start: before its previous visible element, or,
     * when includeHidden is true, before the element just before it, hidden or not.
     */
    void moveToPrevious(T element, boolean includeHidden);

    /**
     * Moves the element one step towards the end: after its next visible element, or, when
     * includeHidden is true, after the element just after it, hidden or not.
     */
    void moveToNext(T element, boolean includeHidden);
}
