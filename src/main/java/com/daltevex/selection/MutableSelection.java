/*
 * Adds the write side to Selection: single and bulk setters, an enable switch and clearing. The
 * JsType export hides every member except clearSelection from JavaScript through JsIgnore.
 */
package com.daltevex.selection;

import jsinterop.annotations.JsIgnore;
import jsinterop.annotations.JsType;

@JsType
public interface MutableSelection<E> extends Selection<E> {

  @JsIgnore
  void setSelected(E e);

  @JsIgnore
  void setSelected(E e, final boolean active);

  @JsIgnore
  boolean setSelected(Iterable<E> elements, final boolean active);

  @JsIgnore
  boolean setSelected(final boolean active, E... elements);

  @JsIgnore
  void setSelectedElements(E... elements);

  @JsIgnore
  void setSelectedIterable(Iterable<E> elements);

  @JsIgnore void setEnabled(boolean enabled);

  boolean clearSelection();

  /**
   * The name the views and controllers call {@link #setSelected(Object, boolean)} by.
   */
  @JsIgnore
  default void setSelectedState(E e, final boolean active) {
    setSelected(e, active);
  }

  /**
   * Bulk counterpart of setSelectedState. It returns the result of setSelected(Iterable, boolean)
   * unchanged.
   */
  @JsIgnore
  default boolean setSelectedIterableState(Iterable<E> elements, final boolean active) {
    return setSelected(elements, active);
  }
}
