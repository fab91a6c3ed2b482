/*
 * Keeps every element in one list and the hidden ones in a set, and derives from them an
 * unmodifiable list of the visible elements. Each mutator changes the list or set, rebuilds the
 * visible list with update(), and only then tells the listeners, so a listener that reads the
 * order sees the new state. The Order reads (size, get, indexOf, previous, next, iterator) all use
 * that visible list. Listeners are held either directly or through weak references, and entries
 * whose listener has been collected are dropped while events are sent.
 */
package com.daltevex.order;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/**
 * A mutable visible order kept in a list of all elements and a set of the hidden ones. New
 * elements are visible.
 */
public class DefaultVisibleOrder<T> implements MutableVisibleOrder<T> {

    private final List<T> all = new ArrayList<T>();
    private final Set<T> hidden = new HashSet<T>();
    /**
     * The visible elements in sequence, rebuilt after each change.
     */
    private List<T> visible = Collections.emptyList();
    /**
     * Each entry is a listener or a WeakReference to one.
     */
    private final List<Object> listeners = new CopyOnWriteArrayList<Object>();

    @SafeVarargs
    public DefaultVisibleOrder(T... elements) {
        all.addAll(Arrays.asList(elements));
        update();
    }

    /**
     * Appends a visible element.
     */
    public void add(T element) {
        all.add(element);
        update();
        fire(OrderListener::orderAdded, Collections.singletonList(element));
    }

    public void remove(T element) {
        if (all.remove(element)) {
            // Clearing the hidden mark stops the element from coming back hidden if it is added
            // again later.
            hidden.remove(element);
            update();
            fire(OrderListener::orderRemoved, Collections.singletonList(element));
        }
    }

    /**
     * Replaces the whole sequence in one change. Elements of all that are not in visible are hidden.
     */
    public void set(List<T> all, List<T> visible) {
        this.all.clear();
        this.all.addAll(all);
        hidden.clear();
        // Hidden becomes all minus visible. For example, all [a, b, c] with visible [b] gives
        // hidden {a, c}. Elements of visible that are not in all have no effect, because update()
        // walks only all.
        hidden.addAll(all);
        hidden.removeAll(visible);
        update();
        fire(OrderListener::orderChanged, new ArrayList<T>(all));
    }

    @Override
    public void setVisible(T element, boolean visible) {
        // The step runs only when the requested state differs from the current one, so showing a
        // visible element or hiding a hidden one fires nothing.
        if (all.contains(element) && visible == hidden.contains(element)) {
            if (visible) {
                hidden.remove(element);
            } else {
                hidden.add(element);
            }
            update();
            fire(OrderListener::orderVisibility, Collections.singletonList(element));
        }
    }

    @Override
    public void show(T element) {
        setVisible(element, true);
    }

    @Override
    public void moveToPrevious(T element, boolean includeHidden) {
        final T other = includeHidden ? neighbour(element, -1) : previous(element);
        if (other != null) {
            all.remove(element);
            // The insertion index is looked up after the removal because removing shifts later
            // positions. For example, with all [a, b, h, c] and h hidden, moving c to the previous
            // visible element finds b, so [a, b, h] becomes [a, c, b, h]. With includeHidden the
            // neighbour is h, which gives [a, b, c, h].
            all.add(all.indexOf(other), element);
            moved(element);
        }
    }

    @Override
    public void moveToNext(T element, boolean includeHidden) {
        final T other = includeHidden ? neighbour(element, 1) : next(element);
        if (other != null) {
            all.remove(element);
            // The +1 places the element after the other one. For example, moving a forward in [a,
            // b, c] leaves [b, c], then inserting at indexOf(b) + 1 = 1 gives [b, a, c].
            all.add(all.indexOf(other) + 1, element);
            moved(element);
        }
    }

    @Override
    public Iterable<T> iterableAll() {
        // A copy is returned so that later changes to all do not show through.
        return Collections.unmodifiableList(new ArrayList<T>(all));
    }

    @Override
    public boolean isVisible(T element) {
        return all.contains(element) && !hidden.contains(element);
    }

    @Override
    public Iterator<T> iterator() {
        // The iterator walks the snapshot held at the time of the call, because update() replaces
        // the visible list rather than changing it.
        return visible.iterator();
    }

    @Override
    public int size() {
        return visible.size();
    }

    @Override
    public T get(int index) {
        return visible.get(index);
    }

    @Override
    public int indexOf(T element) {
        return visible.indexOf(element);
    }

    @Override
    public T previous(T element) {
        final int index = visible.indexOf(element);
        return index > 0 ? visible.get(index - 1) : null;
    }

    @Override
    public T next(T element) {
        final int index = visible.indexOf(element);
        return index >= 0 && index + 1 < visible.size() ? visible.get(index + 1) : null;
    }

    @Override
    public void addOrderListener(OrderListener<T> listener) {
        listeners.add(listener);
    }

    @Override
    public void addWeakOrderListener(OrderListener<T> listener) {
        listeners.add(new WeakReference<OrderListener<T>>(listener));
    }

    @Override
    public void removeOrderListener(OrderListener<T> listener) {
        // Entries are compared by identity after resolving weak references, and only the first
        // match is removed.
        for (Object entry : listeners) {
            if (resolve(entry) == listener) {
                listeners.remove(entry);
                return;
            }
        }
    }

    @Override
    public String toString() {
        return "Order{all=" + all + ", visible=" + visible + '}';
    }

    /**
     * The element beside the given one in the full sequence, or null.
     */
    private T neighbour(T element, int step) {
        final int index = all.indexOf(element);
        final int other = index + step;
        // The index >= 0 check returns null for an element that is not in the sequence, instead of
        // reading all[step - 1].
        return index >= 0 && other >= 0 && other < all.size() ? all.get(other) : null;
    }

    private void moved(T element) {
        update();
        fire(OrderListener::orderChanged, Collections.singletonList(element));
    }

    private void update() {
        // Visible elements keep their order from all, so hidden elements only leave gaps and do
        // not reorder anything.
        final List<T> list = new ArrayList<T>(all.size());
        for (T element : all) {
            if (!hidden.contains(element)) {
                list.add(element);
            }
        }
        visible = Collections.unmodifiableList(list);
    }

    private void fire(BiConsumer<OrderListener<T>, OrderEvent<T>> method, List<T> affected) {
        final OrderEvent<T> event = new OrderEvent<T>(this, affected);
        // The copy-on-write list iterates a snapshot, so listeners may add or remove listeners.
        for (Object entry : listeners) {
            final OrderListener<T> listener = resolve(entry);
            if (listener == null) {
                // A weak listener that was collected.
                listeners.remove(entry);
            } else {
                method.accept(listener, event);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private OrderListener<T> resolve(Object entry) {
        return entry instanceof WeakReference ? ((WeakReference<OrderListener<T>>) entry).get() : (OrderListener<T>) entry;
    }
}
