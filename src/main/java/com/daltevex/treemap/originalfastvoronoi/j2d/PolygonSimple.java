package com.daltevex.treemap.originalfastvoronoi.j2d;

public class PolygonSimple {
}
