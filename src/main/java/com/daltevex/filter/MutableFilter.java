package com.daltevex.filter;

import jsinterop.annotations.JsIgnore;
import jsinterop.annotations.JsType;

/**
 * Allows to modify filter settings.
 *
 */
@JsType
public interface MutableFilter<E> extends Filter<E> {

    /**
     * Marks the given object as filtered or not.
     *
     * @param object     the object in question
     * @param isFiltered if true, the object is filtered; otherwise, the object is not filtered
     */
    @JsIgnore
    void setFiltered(E object, boolean isFiltered, Object locksmith);

    /**
     * Applies the same change to every object and sends at most one event.
     */
    @JsIgnore
    void setFiltered(Iterable<E> objects, boolean isFiltered, Object locksmith);

    /**
     * The filtered set is applied first. An object in both sets can end up unfiltered and appear
     * in both sides of the event.
     */
    @JsIgnore
    void setFiltered(Iterable<E> filtered, Iterable<E> unfiltered, Object locksmith);

    /**
     * Drops every locksmith at once.
     */
    void clearFilter();

    @JsIgnore
    void clearFilter(Object locksmith);

    @JsIgnore
    void setEnabled(boolean enabled);
}
