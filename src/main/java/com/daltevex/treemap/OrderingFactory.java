/*
 * Keeps one shared registry of node orderings and looks up an ordering by its display name,
 * falling back to size ordering.
 */
package com.daltevex.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory and manager for ordering algorithm.
 */
public class OrderingFactory {
    public final static Ordering SIZE = new SizeOrdering();
    public final static Ordering ORIGINAL = new ReverseOrdering();
    public final static Ordering COLOR = new ColorOrdering();
    public final static Ordering HEIGHT = new HeightOrdering();

    private final List<Ordering> orderings = new ArrayList<>();

    /**
     * Registration order sets the order of getOrderings, and when get is called the first entry
     * whose name matches wins.
     */
    private static final OrderingFactory INSTANCE = new OrderingFactory(ORIGINAL, SIZE, COLOR, HEIGHT);

    private OrderingFactory(final Ordering... entries) {
        this.orderings.addAll(Arrays.asList(entries));
    }

    public static OrderingFactory getInstance() {
        return INSTANCE;
    }
    
    public void add(Ordering entry) {
        orderings.add(entry);
    }

    public Ordering getDefault() {
        return SIZE;
    }

    /**
     * The live list is returned, so entries added through it or through add are visible to every
     * caller.
     */
    public List<Ordering> getOrderings() {
        return orderings;
    }

    /**
     * The lookup compares each ordering's toString text with the name. An unknown or null name
     * returns SIZE through getDefault rather than null.
     */
    public Ordering get(String name) {
        for (Ordering ordering : orderings) {
            if (ordering.toString().equals(name)) {
                return ordering;
            }
        }
        return getDefault();
    }
}
