package com.daltevex.selection;

import jsinterop.annotations.JsType;

/**
 * A selection model that supports only one selected element.
 *
 */
@JsType
public interface MutableSingleSelection<E> extends MutableSelection<E>, SingleSelection<E> {

  /**
   * Sets an element as the selected element.
   */
  @Override
  void setSelected(E pos);

}
