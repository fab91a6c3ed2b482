/*
 * Holds the model and the affected collection as passed in, without copying, so later changes to
 * that collection show through getAffected, isAffected and toString.
 */
package com.daltevex.selection.implementation;

import com.daltevex.selection.Selection;

import java.util.Collection;

/**
 * A selection change with the elements it affected.
 */
public class SimpleSelectionEvent<E> extends AbstractSelectionEvent<E> {

  private final Selection<E> model;
  private final Collection<E> affected;

  public SimpleSelectionEvent(final Selection<E> model, final Collection<E> affected) {
    this.model = model;
    this.affected = affected;
  }

  @Override
  public Selection<E> getModel() {
    return model;
  }

  @Override
  public Iterable<E> getAffected() {
    return affected;
  }

  @Override
  public boolean isAffected(final E e) {
    // Membership follows the collection's own contains, so that collection type's equality or
    // hashing decides it.
    return affected.contains(e);
  }

  @Override
  public String toString() {
    return "SimpleSelectionEvent{affected=" + affected + '}';
  }
}
