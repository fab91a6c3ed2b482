/*
 * Records a single selection's change as the old and new element plus an active flag for each, all
 * fixed at construction. getAffected and isAffected derive the affected elements from the two
 * elements alone, ignoring the flags.
 */
package com.daltevex.selection.implementation;

import com.daltevex.selection.Selection;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The change of a single selection: the element selected before and the one selected now, and whether each was active.
 */
@SuppressWarnings("unchecked")
public class SingleSelectionEvent<E> extends AbstractSelectionEvent<E> {

  private final Selection<E> model;
  private final boolean previousActive;
  private final boolean currentActive;
  private final E previousSelection;
  private final E currentSelection;

  public SingleSelectionEvent(final Selection<E> model, final boolean previousActive, final boolean currentActive,
                              final Object previousSelection, final Object currentSelection) {
    this.model = model;
    this.previousActive = previousActive;
    this.currentActive = currentActive;
    // Bean properties hand their values in untyped.
    this.previousSelection = (E) previousSelection;
    // Like the cast above, this one is unchecked under erasure, so a value of the wrong type fails
    // with a ClassCastException only where a caller uses it as E.
    this.currentSelection = (E) currentSelection;
  }

  public E getPreviousSelection() {
    return previousSelection;
  }

  public E getCurrentSelection() {
    return currentSelection;
  }

  public boolean isPreviousActive() {
    return previousActive;
  }

  public boolean isCurrentActive() {
    return currentActive;
  }

  @Override
  public Selection<E> getModel() {
    return model;
  }

  /**
   * The previous and the current element, where they are set.
   */
  @Override
  public Iterable<E> getAffected() {
    // Example: previous a and current a give [a]; previous null and current b give [b]; both null
    // give an empty list.
    final List<E> affected = new ArrayList<>(2);
    if (previousSelection != null) {
      affected.add(previousSelection);
    }
    if (currentSelection != null && !currentSelection.equals(previousSelection)) {
      affected.add(currentSelection);
    }
    return affected;
  }

  @Override
  public boolean isAffected(final E e) {
    // A null e is never affected, even when one side is null.
    return e != null && (Objects.equals(e, previousSelection) || Objects.equals(e, currentSelection));
  }

  @Override
  public String toString() {
    return "SingleSelectionEvent{previous=" + previousSelection + ", current=" + currentSelection + '}';
  }
}
