/*
 * Immutable two-value key, with null allowed in either place.
 */
package com.daltevex.treemap;

import java.util.Objects;

/**
 * Two values, equal to another pair of equal values; used as a map key.
 */
public final class Pair<A, B> {
    private final A first;
    private final B second;

    /**
     * Private, so pairs are made only through create.
     */
    private Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> create(A first, B second) {
        return new Pair<A, B>(first, second);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> other = (Pair<?, ?>) o;
        // Objects.equals treats two nulls as equal, so pairs with a null in the same place can
        // still be equal. Only the values are compared, not the type arguments.
        return Objects.equals(first, other.first) && Objects.equals(second, other.second);
    }

    @Override
    public int hashCode() {
        // Built from both values like equals, so equal pairs give equal hashes.
        return Objects.hash(first, second);
    }
}
