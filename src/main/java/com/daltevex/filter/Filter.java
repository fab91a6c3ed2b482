package com.daltevex.filter;

/**
 * Filter for objects.
 *
 */
public interface Filter<E> {

    /**
     * Determines if the filter is currently filtering any objects.
     *
     * @return true if the filter is filtering at least one object
     */
    boolean isActive();

    /**
     * Determines if the given object is currently filtered.
     *
     * @param object the object in question
     * @return true if the object is currently filtered.
     */
    boolean isFiltered(E object);

    /**
     * Determines if the given object is currently filtered.
     *
     * @param object the object in question
     * @return true if the object filtered by the given locksmith.
     */
    boolean isFiltered(E object, Object locksmith);

    /**
     * The name the views and controllers call {@link #isFiltered(Object, Object)} by.
     */
    default boolean isFilteredBy(E object, Object locksmith) {
        return isFiltered(object, locksmith);
    }

    /**
     * Returns the number of objects that are currently filtered.
     *
     * @return the number of objects that are currently filtered.
     */
    int getFilteredCount();

    /**
     * The filter keeps a strong reference to l.
     */
    void addFilterListener(FilterListener<E> l);

    /**
     * Only a weak reference to l is kept, so registering does not stop l from being collected.
     */
    void addWeakFilterListener(FilterListener<E> l);

    /**
     * Also removes a listener that was registered through addWeakFilterListener.
     */
    void removeFilterListener(FilterListener<E> l);

    void removeFilterListeners();

    boolean isEnabled();
}
