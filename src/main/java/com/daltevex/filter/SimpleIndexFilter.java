/*
 * Filter that answers from an input filter until an index is installed, and afterwards from that
 * index and the count supplied with it, while all edits by locksmith still go to the input filter.
 * isActive, getFilteredCount, isFiltered(object) and isEnabled switch on whether index is null,
 * but isFiltered with a locksmith always asks the input filter. setEnabled updates both this
 * object's flag and the input filter's, so isEnabled gives the same answer in either mode.
 */
package com.daltevex.filter;

public class SimpleIndexFilter<E> extends AbstractMutableIndexFilter<E> {

    private final MutableFilter<E> inputFilter;

    public SimpleIndexFilter() {
        // By default this object creates and owns its own SimpleFilter as the input.
        this.inputFilter = new SimpleFilter<>();
    }

    public SimpleIndexFilter(MutableFilter<E> inputFilter) {
        this.inputFilter = inputFilter;
    }

    @Override
    public MutableFilter<E> getInputFilter() {
        return inputFilter;
    }

    @Override
    public boolean isActive() {
        if (index == null) {
            return inputFilter.isActive();
        } else {
            return super.isActive();
        }
    }

    @Override
    public int getFilteredCount() {
        if (index == null) {
            return inputFilter.getFilteredCount();
        } else {
            return super.getFilteredCount();
        }
    }

    @Override
    public boolean isFiltered(E object) {
        if (index == null) {
            return inputFilter.isFiltered(object);
        } else {
            // With an index, an object is filtered when the index does not contain it.
            return super.isFiltered(object);
        }
    }

    @Override
    public boolean isEnabled() {
        // With an index, this reads this object's own flag, which setEnabled below sets together
        // with the input filter's.
        if (index == null) {
            return inputFilter.isEnabled();
        } else {
            return super.isEnabled();
        }
    }

    @Override
    public boolean isFiltered(E object, Object locksmith) {
        // Locksmith queries always bypass the index, since only the input filter records who
        // filtered what.
        return inputFilter.isFiltered(object, locksmith);
    }

    @Override
    public void setFiltered(E object, boolean filtered, Object locksmith) {
        // Edits change only the input filter, and its events go to its own listeners. With an
        // index installed, isFiltered(object) on this object changes only when setIndex supplies a
        // new index, which is also the only place this object notifies its own listeners.
        inputFilter.setFiltered(object, filtered, locksmith);
    }

    @Override
    public void setFiltered(Iterable<E> objects, boolean filtered, Object locksmith) {
        inputFilter.setFiltered(objects, filtered, locksmith);
    }

    @Override
    public void setFiltered(Iterable<E> filtered, Iterable<E> unfiltered, Object locksmith) {
        inputFilter.setFiltered(filtered, unfiltered, locksmith);
    }

    @Override
    public void clearFilter() {
        inputFilter.clearFilter();
    }

    @Override
    public void clearFilter(Object locksmith) {
        inputFilter.clearFilter(locksmith);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        inputFilter.setEnabled(enabled);
    }

}
