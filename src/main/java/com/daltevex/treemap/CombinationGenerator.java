package com.daltevex.treemap;

import java.util.ArrayList;
import java.util.List;

/**
 * Combinations of indices, 1-based as in {@link PermutationGenerator}.
 */
public class CombinationGenerator {

    /**
     * Every choice of r indices out of 1..n, each in increasing order, the choices in
     * lexicographic order: r=2, n=3 gives [1,2], [1,3], [2,3].
     */
    public static List<List<Integer>> combination(int r, int n) {
        List<List<Integer>> combinations = new ArrayList<List<Integer>>();
        if (r < 0 || r > n) {
            return combinations;
        }
        int[] indices = new int[r];
        for (int i = 0; i < r; i++) {
            indices[i] = i + 1;
        }
        while (true) {
            List<Integer> combination = new ArrayList<Integer>(r);
            for (int index : indices) {
                combination.add(index);
            }
            combinations.add(combination);
            int i = r - 1;
            while (i >= 0 && indices[i] == n - r + i + 1) {
                i--;
            }
            if (i < 0) {
                return combinations;
            }
            indices[i]++;
            for (int j = i + 1; j < r; j++) {
                indices[j] = indices[j - 1] + 1;
            }
        }
    }
}
