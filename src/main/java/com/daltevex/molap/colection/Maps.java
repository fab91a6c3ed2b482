package com.daltevex.molap.colection;

import java.util.HashMap;
import java.util.Map;

/**
 * Map factories.
 */
public final class Maps {

    private Maps() {
    }

    /**
     * A new empty hash map, which accepts null keys and values.
     */
    public static <K, V> Map<K, V> createTHashMap() {
        return new HashMap<>();
    }
}
