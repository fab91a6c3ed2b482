package com.daltevex.selection.implementation;

import com.daltevex.selection.Selection;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * A selection change with the elements it affected.
 */
public class SimpleSelectionEvent<E> extends AbstractSelectionEvent<E> {

  private final Selection<E> model;
  private final Iterable<E> affected;
  private Set<E> affectedSet;

  public SimpleSelectionEvent(final Selection<E> model, final Iterable<E> affected) {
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
    if (affected instanceof Collection) {
      return ((Collection<?>) affected).contains(e);
    }
    if (affectedSet == null) {
      affectedSet = new HashSet<>();
      for (final E element : affected) {
        affectedSet.add(element);
      }
    }
    return affectedSet.contains(e);
  }

  @Override
  public String toString() {
    return "SimpleSelectionEvent{affected=" + affected + '}';
  }
}
