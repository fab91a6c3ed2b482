/*
 * Keeps two mutable filters mirrored. A change event on either filter is mapped element by element
 * through the subclass's a2b or b2a and applied to the other filter with setFiltered, using the
 * source filter as the locksmith. Both listeners share the updating flag, so the event that the
 * other filter fires in response is not sent back again. The constructor registers both listeners
 * strongly, so the filters keep the coordinator reachable.
 */
package com.daltevex.filter;

import com.google.common.base.Function;
import com.daltevex.utils.Iterables;

import java.util.Iterator;

import static com.google.common.collect.Iterators.transform;

/**
 * A coordinator links two filters together and keeps them in sync.
 *
 */
public abstract class AbstractFilterCoordinator<A, B> {
    final MutableFilter<A> filterA;
    final MutableFilter<B> filterB;

    public abstract B a2b(final A objectA);

    public abstract A b2a(final B objectB);

    /**
     * Reentrancy guard shared by both listeners: while one side is being applied, events arriving
     * from the other side are ignored.
     */
    boolean updating = false;

    private FilterListener<A> listenerA = new FilterListener<A>() {
        public final void filterChanged(FilterEvent<A> evt) {
            if (!updating) {
                updating = true;
                // These iterables are lazy, so a2b runs only when filterB.setFiltered iterates
                // them, which happens while updating is still true.
                Iterable<B> removed = Iterables.nonNull(new Iterable<B>() {
                    @Override
                    public Iterator<B> iterator() {
                        return transform(evt.getRemoved().iterator(), new Function<A, B>() {
                            @Override
                            public B apply(A a) {
                                return a2b(a);
                            }
                        });
                    }
                });
                Iterable<B> added = Iterables.nonNull(new Iterable<B>() {
                    @Override
                    public Iterator<B> iterator() {
                        return transform(evt.getAdded().iterator(), new Function<A, B>() {
                            @Override
                            public B apply(A a) {
                                return a2b(a);
                            }
                        });
                    }
                });
                // Using filterA as the locksmith tags these entries in B, so they are distinct
                // from entries that other callers set directly on B.
                filterB.setFiltered(removed, added, filterA);
                updating = false;
            }
        }
    };
    private FilterListener<B> listenerB = new FilterListener<B>() {
        public final void filterChanged(FilterEvent<B> evt) {
            if (!updating) {
                updating = true;
                Iterable<A> removed = Iterables.nonNull(new Iterable<A>() {
                    @Override
                    public Iterator<A> iterator() {
                        return transform(evt.getRemoved().iterator(), new Function<B, A>() {
                            @Override
                            public A apply(B b) {
                                return b2a(b);
                            }
                        });
                    }
                });
                Iterable<A> added = Iterables.nonNull(new Iterable<A>() {
                    @Override
                    public Iterator<A> iterator() {
                        return transform(evt.getAdded().iterator(), new Function<B, A>() {
                            @Override
                            public A apply(B b) {
                                return b2a(b);
                            }
                        });
                    }
                });
                // Mirror of the A-to-B path: the events that filterA raises here reach listenerA
                // while updating is true and are dropped.
                filterA.setFiltered(removed, added, filterB);
                updating = false;
            }
        }
    };

    /**
     * Both listeners are registered before any subclass constructor body runs, but a2b and b2a are
     * called only once a filter fires an event.
     */
    public AbstractFilterCoordinator(MutableFilter<A> filterA, MutableFilter<B> filterB) {
        this.filterA = filterA;
        this.filterB = filterB;
        filterA.addFilterListener(listenerA);
        filterB.addFilterListener(listenerB);
    }

}
