package com.daltevex.treemap;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class to generate permutation of (sub) arrays thereof, that is we can reorder the elements of an array. For
 * instance, given an array [1 2 3], we can arrange such elements as [1 2 3], [1 3 2], [ 2 1 3].
 *
 */
public class PermutationGenerator {

	/**
	 * Generates all arrangements of the sub-lists of size r of the given list.
	 *
	 * @param list The list to be rearranged
	 * @param r The size of the sub-lists to arrange
	 * @return A list of the arranged sub-lists.
	 */
	public static <T> List<List<T>> generatePermutations(List<T> list, int r) {
		List<List<T>> perms = new ArrayList<List<T>>();
		List<List<Integer>> rowCombinations;
		List<List<Integer>> columnPermutations;
		List<T> currentPerm;
		// Index lists from both generators are 1-based, hence the two -1 adjustments below.
		rowCombinations = CombinationGenerator.combination(r, list.size());
		columnPermutations = PermutationGenerator.permutations(r);
		// Returns C(size, r) * r! lists; [a,b,c] with r=2 gives 6.
		for (List<Integer> rowCombination : rowCombinations) {
			for (List<Integer> columnPermutation : columnPermutations) {
				currentPerm = new ArrayList<T>();
				for (Integer comboIndex: columnPermutation) {
					currentPerm.add(list.get(rowCombination.get(comboIndex-1)-1));
				}
				perms.add(currentPerm);
			}
		}
        return perms;
	}

	/**
	 * Permutations of a given size.
	 *
	 * @param n The size of the array to permute
	 * @return A list of the permutations of all the elements of the array,
	 * 1-indexed. That is as if the array size was from 1 to n.
	 */
	public static List<List<Integer>> permutations(int n) {
		List<List<Integer>> permut = new ArrayList<List<Integer>>();
		int[] temp = new int[n];
		int max = 1;
        for (int i = 0; i < n; i++) {
            temp[i] = i + 1;
        }
        List<Integer> perm = new ArrayList<Integer>();
		for (int i = 0; i < n; i++) {
			perm.add(temp[i]);
		}
        permut.add(perm);
        // Identity first, then factorial(n)-1 lexicographic successors: n=3 yields
        // 123,132,213,231,312,321. n=0 gives one empty list.
        max = (int) PermutationGenerator.factorial(n);
        for (int i = 1; i < max; i++) {
            temp = PermutationGenerator.generateNextPermutation(temp,n);
            perm = new ArrayList<Integer>();
            for (int k = 0; k < n; k++) {
                perm.add(temp[k]);
            }
            permut.add(perm);
        }
		return permut;
	}

	static double factorial(int n) {
        // Accumulates in int, so results are exact only up to n=12.
        int fact = 1; // this  will be the result
        for (int i = 1; i <= n; i++) {
            fact *= i;
        }
        return fact;
    }

	/**
	 * Mixed-radix odometer with digits 1..max[i], changed in place: [1,3] with max [2,3] becomes
	 * [2,1]. The first digit is never wrapped.
	 */
	public static int[] generateNextProduct(int[] curr, int[] max) {
		int[] temp = curr;
        temp[curr.length-1]++;
        for (int i = temp.length - 1; i > 0; i--) { // propagate increments
            if (temp[i] > max[i]) {
                temp[i]=1;
                temp[i - 1] += 1;
            }
        }
        return temp;
	}

	/**
	 * In-place lexicographic successor using 1-based positions; temp must not already be in
	 * descending order. Example: [1,3,2] becomes [2,1,3].
	 */
	public static int[] generateNextPermutation(int[] temp, int n) {
        int j = n - 1, k = n;
        while (temp[j - 1] > temp[j]) {
            j--;
        }
        while (temp[j - 1] > temp[k - 1]) {
            k--;
        }
        int t = temp[j - 1];
        temp[j - 1] = temp[k - 1];
        temp[k - 1] = t;
        int p = n, q = j + 1;
        while (q < p) {
            t = temp[q - 1];
            temp[q - 1] = temp[p - 1];
            temp[p - 1] = t;
            q++;
            p--;
        }
        return temp;
	}
}
