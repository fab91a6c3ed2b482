package com.daltevex.filter;

/**
 * Base of the filters that can be changed; iterating gives the filtered objects.
 */
public abstract class AbstractMutableFilter<E> extends AbstractFilter<E> implements MutableFilter<E>, Iterable<E> {

    /**
     * Widens the protected setter to public, as MutableFilter requires.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }
}
