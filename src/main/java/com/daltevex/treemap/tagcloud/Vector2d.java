package com.daltevex.treemap.tagcloud;

/**
 * A displacement in the plane.
 */
public class Vector2d extends Tuple2d {
}
