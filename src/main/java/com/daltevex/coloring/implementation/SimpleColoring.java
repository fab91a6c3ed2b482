/*
 * Keeps hand-given colours in a concurrent map keyed by element; setColor stores or removes a
 * colour and tells listeners, with a one-element event, only when the colour actually differs.
 */
package com.daltevex.coloring.implementation;

import com.daltevex.coloring.ColoringEvent;
import com.daltevex.coloring.ColoringListener;
import com.daltevex.coloring.MutableColoring;
import com.daltevex.igraphics.CPColor;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the colours in a map; listeners are told only of actual changes.
 */
public class SimpleColoring<Color, E> implements MutableColoring<Color, E> {
    /**
     * ConcurrentHashMap takes no null keys or values, so a null colour is stored as removal and a
     * null element throws.
     */
    private final Map<E, CPColor<Color>> colors = new ConcurrentHashMap<E, CPColor<Color>>();
    private final List<ColoringListener<E>> listeners = new CopyOnWriteArrayList<ColoringListener<E>>();

    @Override
    public boolean isColored(E element) {
        return colors.containsKey(element);
    }

    @Override
    public CPColor<Color> getColor(E element) {
        return colors.get(element);
    }

    @Override
    public void setColor(E element, CPColor<Color> color) {
        // Both put and remove answer the previous colour or null, so old is null when the element
        // had none.
        final CPColor<Color> old = color != null ? colors.put(element, color) : colors.remove(element);
        // Setting null on an uncoloured element gives old null equal to color null, so no event;
        // re-setting an equal colour sends none either.
        if (!Objects.equals(old, color)) {
            notifyColoringChanged(Collections.singleton(element));
        }
    }

    @Override
    public void addColoringListener(ColoringListener<E> listener) {
        listeners.add(listener);
    }

    @Override
    public void removeColoringListener(ColoringListener<E> listener) {
        listeners.remove(listener);
    }

    private void notifyColoringChanged(Collection<E> affected) {
        final ColoringEvent<E> event = new ColoringEvent<E>(this, affected);
        // Iterates a snapshot, so listeners may unregister while being told.
        for (ColoringListener<E> listener : listeners) {
            listener.coloringChanged(event);
        }
    }
}
