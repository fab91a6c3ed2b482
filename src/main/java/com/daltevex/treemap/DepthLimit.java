/*
 * Shows a node only when its depth is at most the fixed maximum, inclusive; toString gives that
 * maximum as text.
 */
package com.daltevex.treemap;

/**
 * Fixed depth limit.
 */
class DepthLimit implements Depth {
    private final int maxDepth;

    public DepthLimit(int maxDepth) {
        this.maxDepth = maxDepth;
    }

    @Override
    public boolean display(int nodeDepth) {
        return nodeDepth <= maxDepth;
    }

    @Override
    public String toString() {
        return Integer.toString(maxDepth);
    }
}
