package com.daltevex.treemap.originalfastvoronoi;

public class Tuple2ID {
}
