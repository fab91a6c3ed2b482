package com.daltevex.selection;

public interface SelectionEvent<E> {

  /**
   * Returns the affected elements that are currently selected.
   *
   * Equivalent to
   *
   * <pre>
   *   final Selection<E> model = event.getModel();
   *
   *   for (final E value : event.getAffected()) {
   *     if (model.isSelected(value)) {
   *       // yield value
   *     }
   *   }
   * </pre>
   */
  Iterable<E> getSelected();

  /**
   * Returns the affected, but unselected elements.
   *
   * Equivalent to
   *
   * <pre>
   *   final Selection<E> model = event.getModel();
   *
   *   for (final E value : event.getAffected()) {
   *     if (!model.isSelected(value)) {
   *       // yield value
   *     }
   *   }
   * </pre>
   */
  Iterable<E> getUnselected();

  /**
   * The source selection; getSelected and getUnselected are defined against its state.
   */
  Selection<E> getModel();

  boolean isAffected(E e);

  /**
   * May be empty; a change of the enabled state is reported with no affected elements.
   */
  Iterable<E> getAffected();
}
