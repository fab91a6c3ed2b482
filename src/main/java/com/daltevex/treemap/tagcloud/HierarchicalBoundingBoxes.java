/*
 * Tests two words' outlines for overlap by walking their quadtrees together. Overlapping box pairs
 * are expanded into their children and kept on a stack, and the test succeeds once two overlapping
 * leaves meet. The root rectangle is the text bounds enlarged around their centre, which keeps
 * placed words apart.
 */
package com.daltevex.treemap.tagcloud;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.Stack;

public class HierarchicalBoundingBoxes {
    private final HierarchicalBoundingBox root;

    public HierarchicalBoundingBoxes(Shape textShape, int depth, double sizeFactor) {
        final Rectangle2D rootRect = textShape.getBounds2D();
        final double width = rootRect.getWidth();
        final double height = rootRect.getHeight();
        final double enlargement;
        if (width / height > 1) {
            // The enlargement uses the longer side on both axes: 100 by 30 with factor 1.25 adds
            // 25 to each, giving 125 by 55 shifted 12.5 up and left.
            enlargement = width *  (sizeFactor - 1);
        } else {
            enlargement = height *  (sizeFactor - 1);
        }
        rootRect.setRect(rootRect.getX() - enlargement/2, rootRect.getY() - enlargement/2, width + enlargement, height + enlargement);
        // Depth counts the root as a level, so depth 6 gives the root plus five levels of
        // quadrants.
        root = new HierarchicalBoundingBox(rootRect, textShape, depth - 1);
    }

    public boolean intersects(HierarchicalBoundingBoxes otherBoundingBoxes) {
        HierarchicalBoundingBox thisBox = this.root;
        HierarchicalBoundingBox otherBox = otherBoundingBoxes.root;
        // Disjoint roots answer false without building the stack.
        if (thisBox.getBounds().intersects(otherBox.getBounds())) {
            final Stack<HierarchicalBoundingBoxPair> stack = new Stack<HierarchicalBoundingBoxPair>();
            stack.push(new HierarchicalBoundingBoxPair(this.root, otherBoundingBoxes.root));
            do {
              HierarchicalBoundingBox[] thisQueue;
              if (!thisBox.isLeaf()) {
                  thisQueue = thisBox.getChildren();
              } else {
                  // A leaf stands in for itself, so it can be paired against the other tree's
                  // finer children.
                  thisQueue = new HierarchicalBoundingBox[] {thisBox};
              }
                HierarchicalBoundingBox[] otherQueue;
              if (!otherBox.isLeaf()) {
                  otherQueue = otherBox.getChildren();
              } else {
                  otherQueue = new HierarchicalBoundingBox[] {otherBox};
              }
              for (HierarchicalBoundingBox thisChildOrThis : thisQueue) {
                  if (thisChildOrThis != null) {
                      for (HierarchicalBoundingBox otherChildOrOther : otherQueue) {
                          if (otherChildOrOther != null) {
                              if (thisChildOrThis.getBounds().intersects(otherChildOrOther.getBounds())) {
                                  // Only two overlapping leaves prove a collision; an overlap at a
                                  // coarser level is queued for a finer check.
                                  if (thisChildOrThis.isLeaf() && otherChildOrOther.isLeaf()) {
                                      return true;
                                  } else {
                                      stack.push(new HierarchicalBoundingBoxPair(thisChildOrThis, otherChildOrOther));
                                  }
                              }
                          }
                      }
                  }
              }
                HierarchicalBoundingBoxPair hierarchicalBoundingBoxPair = stack.pop();
                thisBox = hierarchicalBoundingBoxPair.getThisBox();
                otherBox = hierarchicalBoundingBoxPair.getOtherBox();
          } while (!stack.isEmpty());
        }
        return false;
    }

    public void setTranslation(double xPos, double yPos) {
        root.setTranslation(xPos, yPos);
    }
}
