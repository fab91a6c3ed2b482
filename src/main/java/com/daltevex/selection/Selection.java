package com.daltevex.selection;

import java.util.Set;

/**
 * A set of selected elements that tells its listeners of each change; iterating gives the selected elements.
 */
public interface Selection<E> extends Iterable<E> {

  boolean isSelected(E e);

  /**
   * @return true if the selection is enabled and holds at least one element.
   */
  boolean isActive();

  boolean isEnabled();

  int getSelectedCount();

  Set<E> getSelectedSet();

  void addSelectionListener(SelectionListener<E> listener);

  void addWeakSelectionListener(SelectionListener<E> listener);

  void removeSelectionListener(SelectionListener<E> listener);

  void removeSelectionListeners();
}
