package com.daltevex.treemap.tagcloud;

import com.daltevex.treemap.MutableTreeMapNode;

/**
 * Maps a tree map node to a word for tag clouds.
 *
 */
public interface Word extends Comparable<Word> {

  /**
   * Tree map node that this word stands for.
   */
  MutableTreeMapNode getTreeMapNode();

  TextShape getShapeForLayout();

  void setLocation(Point2d location);

  boolean intersects(Word word);
}
