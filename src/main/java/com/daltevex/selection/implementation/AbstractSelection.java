/*
 * Holds an enabled flag and a list of selection listeners, and serves as the base through which
 * the selections here notify. A listener is held either strongly or through a weak wrapper, which
 * drops itself from the list once its listener has been garbage collected. Adding and removing
 * lock the list. notifySelectedChanged iterates without a lock over the copy-on-write list's
 * snapshot, so listeners added or removed during a notification do not change the pass in
 * progress.
 */
package com.daltevex.selection.implementation;

import com.daltevex.selection.Selection;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractSelection<E> implements Selection<E> {

  /**
   * Starts enabled; only setEnabled changes it.
   */
  private boolean enabledState = true;

  /**
   * List of listeners that listen for {@link SelectionEvent}s.
   */
  private final List<SelectionListener<E>> listeners = new CopyOnWriteArrayList<>();

  /**
   * @return true if the selection is enabled.
   */
  @Override
  public boolean isEnabled() {
    return enabledState;
  }

  protected void setEnabled(final boolean enabled) {
    // Only a real change fires an event, so calling setEnabled(true) on an enabled selection does
    // nothing. The event carries an empty set of elements, so listeners learn that the model
    // changed without any element being named.
    if (this.enabledState != enabled) {
      this.enabledState = enabled;
      notifySelectedChanged(new SimpleSelectionEvent<E>(this, Collections.<E>emptySet()));
    }
  }

  /**
   * Adds a listener that listens for {@link SelectionEvent}s.
   *
   * @param listener a {@link SelectionListener}.
   */
  @Override
  public void addSelectionListener(final SelectionListener<E> listener) {
    // Without assertions a duplicate is accepted and then called once per copy.
    assert !listeners.contains(listener);

    synchronized (listeners) {
      listeners.add(listener);
    }
  }

  @Override
  public void addWeakSelectionListener(final SelectionListener<E> listener) {
    synchronized (listeners) {
      listeners.add(new WeakListener<E>(listener));
    }
  }

  /**
   * Removes a listener that listens for {@link SelectionEvent}s.
   *
   * @param listener a {@link SelectionListener}.
   */
  @Override
  public void removeSelectionListener(final SelectionListener<E> listener) {
    synchronized (listeners) {
      if (listener instanceof WeakListener) {
        final boolean removed = listeners.remove(listener);
        assert removed : listener;
      } else {
        // Matches the listener itself or a weak wrapper around it
        SelectionListener<E> found = null;
        for (final SelectionListener<E> entry : listeners) {
          final SelectionListener<E> l;
          if (entry instanceof WeakListener) {
            l = ((WeakListener<E>) entry).get();
          } else {
            l = entry;
          }
          // Each match replaces found, so only the last matching entry in list order is removed,
          // and an unmatched listener is ignored.
          if (listener.equals(l)) {
            found = entry;
          }
        }
        if (found != null) {
          final boolean removed = listeners.remove(found);
          assert removed : listener;
        }
      }
    }
  }


  @Override
  public void removeSelectionListeners() {
    synchronized (listeners) {
      // Also drops weak wrappers, so afterwards no listener of either kind is called.
      listeners.clear();
    }
  }

  final class WeakListener<E> implements SelectionListener<E> {

    private final WeakReference<SelectionListener<E>> reference;
    private AbstractSelection owner;

    public WeakListener(final SelectionListener<E> listener) {
      owner = AbstractSelection.this;
      reference = new WeakReference<>(listener);
    }

    @Override
    public final void selectionChanged(final SelectionEvent<E> event) {
      final SelectionListener<E> listener = get();
      if (listener != null) {
        listener.selectionChanged(event);
      } else {
        // The cleared wrapper removes itself by identity, taking the WeakListener branch of
        // removeSelectionListener.
        owner.removeSelectionListener(this);
      }
    }

    private SelectionListener<E> get() {
      return reference.get();
    }

    @Override
    public final String toString() {
      final SelectionListener<E> listener = get();
      if (listener != null) {
        return "Weak[" + listener + "]";
      } else {
        return super.toString();
      }
    }
  }

  protected void notifySelectedChanged(final SelectionEvent<E> event) {
    for (final SelectionListener<E> listener : listeners) {
      listener.selectionChanged(event);
    }
  }

}
