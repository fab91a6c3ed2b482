package com.daltevex.selection;

import com.daltevex.selection.implementation.SingleSelectionEvent;

/**
 * Keeps two {@link SingleSelection}s in sync by transferring the selection back and forth.
 */
public abstract class AbstractSingleSelectionCoordinator<A, B> {

  private final MutableSingleSelection<A> selectionA;
  private final MutableSingleSelection<B> selectionB;

  /**
   * Guards against the echo event: setting B triggers listenerB, which would otherwise set A
   * again, and vice versa.
   */
  private boolean updating = false;

  private SingleSelectionListener<A> listenerA = new SingleSelectionListener<A>() {
    @Override
    public final void selectionChanged(final SingleSelectionEvent<A> event) {
      if (!updating) {
        updating = true;
        // A null from a2b is passed straight to setSelected, not skipped.
        selectionB.setSelected(a2b(event.getCurrentSelection()));
        updating = false;
      }
    }
  };

  private SingleSelectionListener<B> listenerB = new SingleSelectionListener<B>() {
    @Override
    public final void selectionChanged(final SingleSelectionEvent<B> event) {
      if (!updating) {
        updating = true;
        selectionA.setSelected(b2a(event.getCurrentSelection()));
        updating = false;
      }
    }
  };

  public AbstractSingleSelectionCoordinator(final MutableSingleSelection<A> selectionA, final MutableSingleSelection<B> selectionB) {
    this.selectionA = selectionA;
    this.selectionB = selectionB;

    // Listeners are attached at construction and no method of this class detaches them.
    selectionA.addSingleSelectionListener(listenerA);
    selectionB.addSingleSelectionListener(listenerB);
  }

  /**
   * Translate an selection in A to a selection in B.
   * May return <code>null</code> if <code>a</code> is not selectable in B.
   */
  public abstract B a2b(A a);

  /**
   * Translate a selection in B to a selection in A.
   * May return <code>null</code> if <code>b</code> is not selectable in A.
   */
  public abstract A b2a(B b);
}
