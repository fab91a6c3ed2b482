/*
 * Holds two boxes whose rectangles overlap, as one stack entry in the paired descent of
 * HierarchicalBoundingBoxes.intersects.
 */
package com.daltevex.treemap.tagcloud;

public class HierarchicalBoundingBoxPair {
    HierarchicalBoundingBox thisBox;
    HierarchicalBoundingBox otherBox;

    public HierarchicalBoundingBoxPair(HierarchicalBoundingBox thisBox, HierarchicalBoundingBox otherBox) {
        this.thisBox = thisBox;
        this.otherBox = otherBox;
    }

    public HierarchicalBoundingBox getThisBox() {
        return thisBox;
    }

    public HierarchicalBoundingBox getOtherBox() {
        return otherBox;
    }
}
