/*
 * A size-weightable layout that always asks for size-weight values and displays as
 * "Size-Weighted".
 */
package com.daltevex.treemap;

class SizeWeightedAlgorithm extends SizeWeightableAlgorithm {
    @Override
    public boolean requestSizeWeightValues() {
        return true;
    }

    public String toString() {
        return "Size-Weighted";
    }
}
