/*
 * Keeps one element or null and routes every change through setSelected(E), which fires a
 * SingleSelectionEvent; the bulk and clearing methods all reduce to it, and the readers report
 * nothing while disabled.
 */
package com.daltevex.selection.implementation;

import com.daltevex.selection.MutableSingleSelection;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/**
 * Holds at most one selected element.
 */
public class SimpleSingleSelection<E> extends AbstractMutableSingleSelection<E> implements MutableSingleSelection<E> {

  private E selected;

  public SimpleSingleSelection() {
  }

  public SimpleSingleSelection(final E selected) {
    this.selected = selected;
  }

  @Override
  public E getSelected() {
    return selected;
  }

  @Override
  public void setSelected(final E e) {
    // Compares references, so an equal but distinct instance still replaces the current one and
    // fires; while disabled nothing changes or fires.
    if (isEnabled() && selected != e) {
      final E old = selected;
      selected = e;
      // Each active flag says whether that side is non-null.
      notifySingleSelectedChanged(new SingleSelectionEvent<E>(this, old != null, e != null, old, e));
    }
  }

  @Override
  public void setSelected(final E e, final boolean active) {
    if (active) {
      setSelected(e);
    } else if (isSelected(e)) {
      setSelected((E) null);
    }
  }

  /**
   * Selects the last of the elements, or clears the selection where one of them is selected.
   */
  @Override
  public boolean setSelected(final Iterable<E> elements, final boolean active) {
    final E old = selected;
    for (final E e : elements) {
      setSelected(e, active);
    }
    // Example: with b selected, ([a, b], false) skips a, clears on b and returns true.
    return old != selected;
  }

  @Override
  public boolean setSelected(final boolean active, final E... elements) {
    return setSelected(Arrays.asList(elements), active);
  }

  @Override
  public void setSelectedElements(final E... elements) {
    // An empty array selects null, which clears.
    setSelected(elements.length == 0 ? null : elements[elements.length - 1]);
  }

  @Override
  public void setSelectedIterable(final Iterable<E> elements) {
    E last = null;
    for (final E e : elements) {
      last = e;
    }
    setSelected(last);
  }

  @Override
  public boolean clearSelection() {
    // The enabled check makes the result false when disabled, matching that setSelected(E) would
    // then do nothing.
    if (isEnabled() && selected != null) {
      setSelected((E) null);
      return true;
    }
    return false;
  }

  @Override
  public boolean isSelected(final E e) {
    return e != null && e.equals(selected);
  }

  @Override
  public boolean isActive() {
    // A disabled selection reads as empty though the field keeps its element.
    return selected != null && isEnabled();
  }

  @Override
  public int getSelectedCount() {
    return isActive() ? 1 : 0;
  }

  @Override
  public Set<E> getSelectedSet() {
    return isActive() ? Collections.singleton(selected) : Collections.<E>emptySet();
  }

  @Override
  public Iterator<E> iterator() {
    return getSelectedSet().iterator();
  }

  @Override
  public String toString() {
    return "SimpleSingleSelection{selected=" + selected + '}';
  }
}
