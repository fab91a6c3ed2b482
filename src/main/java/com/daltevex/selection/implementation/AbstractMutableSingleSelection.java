/*
 * Adds a second listener list for single-selection events on top of the general selection
 * listeners inherited from the parent. A listener is held either strongly or through a weak
 * wrapper, and removal finds either form. When a subclass reports a change through
 * notifySingleSelectedChanged, the single-selection listeners are called first. The same event
 * then goes to the general listeners, so one change reaches both kinds. A weak wrapper whose
 * listener has been collected unregisters itself the next time an event arrives.
 */
package com.daltevex.selection.implementation;

import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelectionListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractMutableSingleSelection<E> extends AbstractMutableSelection<E> implements MutableSingleSelection<E> {

  private final List<SingleSelectionListener<E>> listeners = new CopyOnWriteArrayList<>();

  @Override
  public void addSingleSelectionListener(final SingleSelectionListener<E> listener) {
    // Duplicates are only caught when assertions are enabled; otherwise the same listener is added
    // again and called twice per event.
    assert !listeners.contains(listener);

    synchronized (listeners) {
      listeners.add(listener);
    }
  }

  @Override
  public void addWeakSingleSelectionListener(final SingleSelectionListener<E> listener) {
    synchronized (listeners) {
      listeners.add(new WeakListener<E>(listener));
    }
  }

  @Override
  public void removeSingleSelectionListener(final SingleSelectionListener<E> listener) {
    synchronized (listeners) {
      if (listener instanceof WeakListener) {
        final boolean removed = listeners.remove(listener);
        assert removed : listener;
      } else {
        // Matches the listener itself or a weak wrapper around it
        SingleSelectionListener<E> found = null;
        for (final SingleSelectionListener<E> entry : listeners) {
          final SingleSelectionListener<E> l;
          if (entry instanceof WeakListener) {
            l = ((WeakListener<E>) entry).get();
          } else {
            l = entry;
          }
          // found is overwritten on each match, so when several entries match, only the last one
          // in list order is removed; no match leaves the list unchanged.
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

  final class WeakListener<E> implements SingleSelectionListener<E> {

    private final WeakReference<SingleSelectionListener<E>> reference;
    private AbstractMutableSingleSelection owner;

    public WeakListener(final SingleSelectionListener<E> listener) {
      owner = AbstractMutableSingleSelection.this;
      reference = new WeakReference<>(listener);
    }

    @Override
    public final void selectionChanged(final SingleSelectionEvent<E> event) {
      final SingleSelectionListener<E> listener = get();
      if (listener != null) {
        listener.selectionChanged(event);
      } else {
        // This unregisters the wrapper from the list being iterated. The copy-on-write list
        // iterates over a snapshot, so the notification pass in progress continues over the
        // original entries.
        owner.removeSingleSelectionListener(this);
      }
    }

    private SingleSelectionListener<E> get() {
      return reference.get();
    }

    @Override
    public final String toString() {
      final SingleSelectionListener<E> listener = get();
      if (listener != null) {
        return "Weak[" + listener + "]";
      } else {
        return super.toString();
      }
    }
  }

  protected void notifySingleSelectedChanged(final SingleSelectionEvent<E> event) {
    for (final SingleSelectionListener<E> listener : listeners) {
      listener.selectionChanged(event);
    }
    super.notifySelectedChanged(event);
  }

}
