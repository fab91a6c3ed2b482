/*
 * Derives the selected and unselected subsets of an event's affected elements by filtering
 * getAffected() against the model's isSelected.
 */
package com.daltevex.selection.implementation;

import com.daltevex.selection.SelectionEvent;
import com.daltevex.utils.Iterables;

public abstract class AbstractSelectionEvent<E> implements SelectionEvent<E> {

  @Override
  public Iterable<E> getSelected() {
    return Iterables.conditional(getAffected(), new Iterables.Condition<E>() {
      @Override
      public final boolean apply(E element) {
        return getModel().isSelected(element);
      }
    });
  }

  @Override
  public Iterable<E> getUnselected() {
    return Iterables.conditional(getAffected(), new Iterables.Condition<E>() {
      @Override
      public final boolean apply(E element) {
        // Each element goes to exactly one of the two results, since this condition is the
        // negation of the one in getSelected.
        if (!getModel().isSelected(element)) {
          return true;
        } else {
          return false;
        }
      }
    });
  }
}
