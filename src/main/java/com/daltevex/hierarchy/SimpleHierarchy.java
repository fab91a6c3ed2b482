/*
 * Keeps a tree as a map from each node to its list of children, looked up by equals and hashCode,
 * so two equal nodes would share one child list. addChild appends and tells every listener of the
 * insertion; notifyHierarchyNodeChanged only relays changes made elsewhere. Listeners sit in a
 * copy-on-write list, so one may add or remove listeners while an event is being delivered.
 */
package com.daltevex.hierarchy;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A hierarchy that keeps the children of each node in a list.
 */
public class SimpleHierarchy<T> implements MutableHierarchy<T> {
    private final T root;
    /**
     * Leaves have no entry; every reader treats a missing list as no children.
     */
    private final Map<T, List<T>> children = new HashMap<T, List<T>>();
    private final List<HierarchyListener<T>> listeners = new CopyOnWriteArrayList<HierarchyListener<T>>();

    public SimpleHierarchy(T root) {
        this.root = root;
    }

    public T getRoot() {
        return root;
    }

    public Iterable<T> getChildren(T node) {
        final List<T> list = children.get(node);
        // A read-only view of the live list, so it shows children added later.
        return list == null ? Collections.<T>emptyList() : Collections.unmodifiableList(list);
    }

    public int getIndexOfChild(T parent, T child) {
        final List<T> list = children.get(parent);
        // Gives -1 both for a parent without children and for a child not in its list.
        return list == null ? -1 : list.indexOf(child);
    }

    public Iterable<T> breadthFirstIterator() {
        return new Iterable<T>() {
            public Iterator<T> iterator() {
                return new BreadthFirstIterator<T>(SimpleHierarchy.this, root);
            }
        };
    }

    public Iterable<T> depthFirstIterator() {
        // Unlike breadthFirstIterator, the list is built now, so nodes added later are not in it.
        // Children are pushed last to first so the first child pops next: for root R with children
        // A and B, the order is R, A, A's subtree, then B.
        final List<T> nodes = new ArrayList<T>();
        final Deque<T> stack = new ArrayDeque<T>();
        stack.push(root);
        while (!stack.isEmpty()) {
            final T node = stack.pop();
            nodes.add(node);
            final List<T> list = children.get(node);
            if (list != null) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    stack.push(list.get(i));
                }
            }
        }
        return nodes;
    }

    public void addChild(T parent, T child) {
        List<T> list = children.get(parent);
        if (list == null) {
            list = new ArrayList<T>();
            children.put(parent, list);
        }
        list.add(child);
        // The child's position after appending, e.g. 2 for a parent's third child.
        final HierarchyEvent<T> event = new HierarchyEvent<T>(this, child, parent, list.size() - 1);
        for (HierarchyListener<T> listener : listeners) {
            listener.hierarchyNodeInserted(event);
        }
    }

    public void notifyHierarchyNodeChanged(T node, T parent, int index, boolean structure) {
        final HierarchyEvent<T> event = new HierarchyEvent<T>(this, node, parent, index);
        for (HierarchyListener<T> listener : listeners) {
            if (structure) {
                listener.hierarchyStructureChanged(event);
            } else {
                listener.hierarchyNodeChanged(event);
            }
        }
    }

    public void addHierarchyListener(HierarchyListener<T> listener) {
        listeners.add(listener);
    }

    public void removeHierarchyListener(HierarchyListener<T> listener) {
        listeners.remove(listener);
    }
}
