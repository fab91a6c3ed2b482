package com.daltevex.treemap.tagcloud;

public class Vector2d extends Tuple2d {
}
