package com.daltevex.selection.implementation;

import com.daltevex.selection.MutableSelection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds any number of selected elements, in the order they were selected. Each change tells the
 * listeners once, with the elements it added or removed; a call that changes nothing tells no one.
 * While disabled, changes are ignored.
 */
public class SimpleSelection<E> extends AbstractMutableSelection<E> implements MutableSelection<E> {

  private final Set<E> selected = new LinkedHashSet<>();

  /**
   * Makes e the only selected element; null clears the selection.
   */
  @Override
  public void setSelected(final E e) {
    if (e == null) {
      clearSelection();
    } else {
      replace(Collections.singleton(e));
    }
  }

  @Override
  public void setSelected(final E e, final boolean active) {
    setSelected(Collections.singleton(e), active);
  }

  /**
   * Adds (active) or removes the elements, null standing for none; true when the selection changed.
   */
  @Override
  public boolean setSelected(final Iterable<E> elements, final boolean active) {
    final List<E> affected = new ArrayList<>();
    synchronized (selected) {
      if (isEnabled()) {
        for (final E e : elements != null ? elements : Collections.<E>emptyList()) {
          if (e != null && (active ? selected.add(e) : selected.remove(e))) {
            affected.add(e);
          }
        }
      }
    }
    return fire(affected);
  }

  @Override
  public boolean setSelected(final boolean active, final E... elements) {
    return setSelected(Arrays.asList(elements), active);
  }

  @Override
  public void setSelectedElements(final E... elements) {
    replace(Arrays.asList(elements));
  }

  /**
   * Makes the elements the whole selection; null stands for no elements.
   */
  @Override
  public void setSelectedIterable(final Iterable<E> elements) {
    replace(elements != null ? elements : Collections.<E>emptyList());
  }

  @Override
  public boolean clearSelection() {
    return replace(Collections.<E>emptyList());
  }

  @Override
  public boolean isSelected(final E e) {
    synchronized (selected) {
      return selected.contains(e);
    }
  }

  @Override
  public boolean isActive() {
    return isEnabled() && getSelectedCount() > 0;
  }

  @Override
  public int getSelectedCount() {
    synchronized (selected) {
      return selected.size();
    }
  }

  /**
   * A copy: later changes of the selection do not show in it.
   */
  @Override
  public Set<E> getSelectedSet() {
    synchronized (selected) {
      return Collections.unmodifiableSet(new LinkedHashSet<>(selected));
    }
  }

  /**
   * Iterates a copy, so the selection may change meanwhile.
   */
  @Override
  public Iterator<E> iterator() {
    return getSelectedSet().iterator();
  }

  /**
   * Makes the elements the whole selection; the event names both the dropped and the new ones.
   */
  private boolean replace(final Iterable<E> elements) {
    final List<E> affected = new ArrayList<>();
    synchronized (selected) {
      if (isEnabled()) {
        final Set<E> next = new LinkedHashSet<>();
        for (final E e : elements) {
          if (e != null) {
            next.add(e);
          }
        }
        for (final E e : selected) {
          if (!next.contains(e)) {
            affected.add(e);
          }
        }
        for (final E e : next) {
          if (!selected.contains(e)) {
            affected.add(e);
          }
        }
        selected.clear();
        selected.addAll(next);
      }
    }
    return fire(affected);
  }

  private boolean fire(final List<E> affected) {
    if (affected.isEmpty()) {
      return false;
    }
    notifySelectedChanged(new SimpleSelectionEvent<E>(this, affected));
    return true;
  }

  @Override
  public String toString() {
    return "SimpleSelection{selected=" + getSelectedSet() + '}';
  }
}
