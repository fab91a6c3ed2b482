/*
 * Keeps one shared registry of nesting strategies, seeded with the none, fixed and proportional
 * strategies, and looks up a strategy by its display name.
 */
package com.daltevex.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory and manager for nesting algorithm.
 */
public class NestingFactory {
    public final static Nesting NONE = new NoNesting();
    public final static Nesting FIXED = new FixedNesting();
    public final static Nesting PROPORTIONAL = new ProportionalNesting();

    private final List<Nesting> entries = new ArrayList<>();

    private static final NestingFactory INSTANCE = new NestingFactory(NONE, FIXED, PROPORTIONAL);

    private NestingFactory(final Nesting... entries) {
        this.entries.addAll(Arrays.asList(entries));
    }
    
    public static NestingFactory getInstance() {
        return INSTANCE;
    }

    public void add(Nesting entry) {
        entries.add(entry);
    }

    public Nesting getDefault() {
        return PROPORTIONAL;
    }

    /**
     * The live list is returned, so anything added to it changes every later lookup.
     */
    public List<Nesting> getNestings() {
        return entries;
    }

    /**
     * Names are matched against each strategy's toString text. The first match wins, and an
     * unknown or null name falls back to the proportional default instead of failing.
     */
    public Nesting get(String name) {
        for (Nesting nesting : entries) {
            if (nesting.toString().equals(name)) {
                return nesting;
            }
        }
        return getDefault();
    }
}
