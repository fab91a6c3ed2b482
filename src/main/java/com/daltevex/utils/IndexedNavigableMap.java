package com.daltevex.utils;

import java.util.NavigableMap;

/**
 * A navigable map whose keys can also be read by their position in the key order.
 */
public interface IndexedNavigableMap<K, V> extends NavigableMap<K, V> {

    K exactKey(int index);
}
