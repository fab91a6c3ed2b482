/*
 * Single callback that tells a listener a parallel coordinates model has changed.
 */
package com.daltevex.high_d.parallelcoordinates;

public interface ParallelCoordinatesListener {
  void pararallelCoordinatesChanged();
}
