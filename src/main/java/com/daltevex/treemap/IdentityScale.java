/*
 * A scale that returns each size unchanged and ignores the minimum and maximum, shown as
 * "Original".
 */
package com.daltevex.treemap;

/**
 * Identity scale.
 */
class IdentityScale implements Scale {
    @Override
    public double transform(double size, double minSize, double maxSize) {
        return size;
    }

    @Override
    public String toString() {
        return "Original";
    }
}
