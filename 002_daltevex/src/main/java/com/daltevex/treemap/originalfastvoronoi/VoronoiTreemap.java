package com.daltevex.treemap.originalfastvoronoi;

public class VoronoiTreemap implements VoronoiTreemapInterface {
}
