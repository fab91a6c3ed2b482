/*
 * Allows every depth to be displayed, since display returns true for any depth.
 */
package com.daltevex.treemap;

class InfiniteDepth implements Depth {


    @Override
    public boolean display(int depth) {
        return true;
    }

    @Override
    public String toString() {
        return "Infinite";
    }

}
