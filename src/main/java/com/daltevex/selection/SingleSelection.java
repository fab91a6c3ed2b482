package com.daltevex.selection;

/**
 * A selection model that supports only one selected element.
 *
 */
public interface SingleSelection<E> extends Selection<E> {

  /**
   * Returns the selected element.
   *
   * @return the selected element.
   */
  E getSelected();

  /**
   * Adds a listener that listens for {@link com.daltevex.selection.implementation.SingleSelectionEvent}s.
   *
   * @param listener a {@link SingleSelectionListener}.
   */
  void addSingleSelectionListener(SingleSelectionListener<E> listener);

  /**
   * Adds a weak listener that listens for {@link com.daltevex.selection.implementation.SingleSelectionEvent}s.
   *
   * @param listener a {@link SingleSelectionListener}.
   */
  void addWeakSingleSelectionListener(SingleSelectionListener<E> listener);

  /**
   * Removes a listener that listens for {@link com.daltevex.selection.implementation.SingleSelectionEvent}s.
   *
   * @param listener a {@link SingleSelectionListener}.
   */
  void removeSingleSelectionListener(SingleSelectionListener<E> listener);
}
