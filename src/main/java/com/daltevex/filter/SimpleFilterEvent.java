/*
 * Holds one filter change in final fields: the filter and the objects that became or stopped being
 * filtered. The iterables are kept and returned exactly as passed to the constructor, with no
 * copy.
 */
package com.daltevex.filter;

public class SimpleFilterEvent<E> implements FilterEvent<E> {

    private final Filter<E> source;
    private final Iterable<E> added;
    private final Iterable<E> removed;

    /**
     * @param added   the objects that became filtered
     * @param removed the objects that are no longer filtered
     */
    public SimpleFilterEvent(Filter<E> source, Iterable<E> added, Iterable<E> removed) {
        this.source = source;
        this.added = added;
        this.removed = removed;
    }

    @Override
    public Filter<E> getSource() {
        return source;
    }

    @Override
    public Iterable<E> getAdded() {
        return added;
    }

    @Override
    public Iterable<E> getRemoved() {
        return removed;
    }

    @Override
    public String toString() {
        // Leaves out the source; the iterables print through their own toString.
        return "SimpleFilterEvent{added=" + added + ", removed=" + removed + '}';
    }
}
