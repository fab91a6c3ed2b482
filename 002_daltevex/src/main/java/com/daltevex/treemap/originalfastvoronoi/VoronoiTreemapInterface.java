package com.daltevex.treemap.originalfastvoronoi;

public interface VoronoiTreemapInterface {
}
