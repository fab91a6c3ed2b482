package com.daltevex.treemap.tagcloud;

public class Tuple2d {
    public double x;
    public double y;
}
