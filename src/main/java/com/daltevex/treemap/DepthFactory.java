/*
 * Registry of Depth choices. A shared instance holds unlimited depth plus limits one to nine. get
 * finds an entry by its toString text and falls back to the unlimited default when nothing
 * matches.
 */
package com.daltevex.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DepthFactory {

    public static final Depth INFINITE = new InfiniteDepth();

    public static final Depth ONE = new DepthLimit(1);

    public static final Depth TWO = new DepthLimit(2);

    private static final Depth THREE = new DepthLimit(3);

    private static final Depth FOUR = new DepthLimit(4);

    private static final Depth FIVE = new DepthLimit(5);

    private static final Depth SIX = new DepthLimit(6);

    private static final Depth SEVEN = new DepthLimit(7);

    private static final Depth EIGHT = new DepthLimit(8);

    private static final Depth NINE = new DepthLimit(9);

    private final List<Depth> entries = new ArrayList<Depth>();

    /**
     * Declared after the depth constants so they are already initialised when this instance is
     * built.
     */
    private static final DepthFactory INSTANCE = new DepthFactory(INFINITE, ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE);

    private DepthFactory(Depth... entry) {
        entries.addAll(Arrays.asList(entry));
    }

    public static DepthFactory getInstance() {
        return INSTANCE;
    }

    public void add(Depth e) {
        entries.add(e);
    }

    public Depth getDefault() {
        return INFINITE;
    }

    /**
     * Returns the live list, so entries added later through add also appear in it.
     */
    public List<Depth> getDepths() {
        return entries;
    }

    public Depth get(String name) {
        for (Depth d : entries) {
            if (d.toString().equals(name)) {
                return d;
            }
        }
        return getDefault();
    }
}
