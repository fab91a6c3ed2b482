/*
 * Keeps a list of layout algorithms and looks them up by their toString text, with the split
 * algorithm as the fallback. The shared instance is seeded with the five fixed algorithms.
 */
package com.daltevex.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory and manager for layout algorithms.
 */
public class AlgorithmFactory {
    public final static Algorithm SPLIT = new SplitAlgorithm();
    public final static Algorithm MATRIX = new MatrixLayout();
    public final static Algorithm BAR = new BarAlgorithm();
    public final static Algorithm PIE = new PieAlgorithm();
    public final static Algorithm ICICLE = new IcicleAlgorithm();

    /**
     * Built once when the class loads, and every caller of getInstance shares this list, so add
     * changes lookups for all of them.
     */
    private static final AlgorithmFactory INSTANCE = new AlgorithmFactory(new Algorithm[]{SPLIT, MATRIX, BAR, PIE, ICICLE});

    private final List<Algorithm> algorithms = new ArrayList<>();

    public AlgorithmFactory(Algorithm[] algorithms) {
        this.algorithms.addAll(Arrays.asList(algorithms));
    }

    public static AlgorithmFactory getInstance() {
        return INSTANCE;
    }

    public void add(Algorithm algorithm) {
        algorithms.add(algorithm);
    }

    public Algorithm getDefault() {
        return SPLIT;
    }

    public List<Algorithm> getAlgorithms() {
        // Returns the live list, so changes made by callers affect get.
        return algorithms;
    }

    /**
     * Matches on toString; an unknown name gives the default.
     */
    public Algorithm get(String name) {
        // The first match in list order wins, so a later algorithm with the same text is never
        // returned.
        for (Algorithm algorithm : algorithms) {
            if (algorithm.toString().equals(name)) {
                return algorithm;
            }
        }
        return getDefault();
    }
}
