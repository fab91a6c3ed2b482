package com.daltevex.selection;

import com.daltevex.utils.Iterables;

import java.util.Iterator;

/**
 * Keeps two {@link Selection}s in sync by transferring the selection back and forth.
 */
public abstract class AbstractSelectionCoordinator<A, B> {

  final MutableSelection<A> selectionA;
  final MutableSelection<B> selectionB;

  /**
   * Set while one side is being pushed to the other, so the change fired back by the target
   * selection is ignored instead of bouncing between A and B indefinitely.
   */
  boolean updating = false;

  public AbstractSelectionCoordinator(final MutableSelection<A> selectionA, final MutableSelection<B> selectionB) {
    this.selectionA = selectionA;
    this.selectionB = selectionB;

    selectionA.addSelectionListener(listenerA);
    selectionB.addSelectionListener(listenerB);
  }

  private SelectionListener<A> listenerA = new SelectionListener<A>() {
    @Override
    public final void selectionChanged(final SelectionEvent<A> event) {
      if (!updating) {
        updating = true;
        // Replaces B with the whole current selection of A, not only the affected elements. The
        // mapping is lazy: a2b runs while setSelectedIterable iterates, and its null results pass
        // through Iterables.nonNull.
        selectionB.setSelectedIterable(Iterables.nonNull(new Iterable<B>() {
          @Override
          public Iterator<B> iterator() {
            return new Iterator<B>() {

              // Reads the source model when iterated, so it reflects A's state at that moment, not
              // a copy taken with the event.
              private Iterator<A> iterator = event.getModel().iterator();

              @Override
              public boolean hasNext() {
                return iterator.hasNext();
              }

              @Override
              public B next() {
                return a2b(iterator.next());
              }

              @Override
              public void remove() {
                iterator.remove();
              }
            };
          }
        }));
        updating = false;
      }
    }
  };

  private SelectionListener<B> listenerB = new SelectionListener<B>() {
    @Override
    public final void selectionChanged(final SelectionEvent<B> event) {
      if (!updating) {
        updating = true;
        // Mirror of listenerA: replaces A with the whole current selection of B, mapped through
        // b2a.
        selectionA.setSelectedIterable(Iterables.nonNull(new Iterable<A>() {
          @Override
          public Iterator<A> iterator() {
            return new Iterator<A>() {

              private Iterator<B> iterator = event.getModel().iterator();

              @Override
              public boolean hasNext() {
                return iterator.hasNext();
              }

              @Override
              public A next() {
                return b2a(iterator.next());
              }

              @Override
              public void remove() {
                iterator.remove();
              }
            };
          }
        }));
        updating = false;
      }
    }
  };

  /**
   * Translate a selection in A to a selection in B.
   * May return <code>null</code> if <code>a</code> is not selectable in B.
   *
   * @param a element in A
   */
  public abstract B a2b(A a);

  /**
   * Translate a selection in B to a selection in A.
   * May return <code>null</code> if <code>b</code> is not selectable in A.
   *
   * @param b element in B
   */
  public abstract A b2a(B b);
}
