/*
 * Builds a key array and a comma-separated string form by walking the subclass's keys().
 */
package com.daltevex.index;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractIndex<K> implements Index<K> {

    public AbstractIndex() {
    }

    public Object[] keysArray() {
        List<Object> list = new ArrayList<>(getSize());
        for (K key : keys()) {
            list.add(key);
        }
        return list.toArray();
    }

    public String toString() {
        String names = null;
        for (K key : keys()) {
            // names starts null, so no comma precedes the first key; an empty index prints
            // Name{null}.
            names = (names != null ? names + "," : "") + (key != null ? key.toString() : "(null)");
        }
        return getClass().getSimpleName() + "{" + names + "}";
    }
}
