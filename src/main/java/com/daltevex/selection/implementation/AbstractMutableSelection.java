/*
 * Makes the inherited enabled switch public, so callers can enable or disable a mutable selection.
 */
package com.daltevex.selection.implementation;

import com.daltevex.selection.MutableSelection;

public abstract class AbstractMutableSelection<E> extends AbstractSelection<E> implements MutableSelection<E> {

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
  }

}
