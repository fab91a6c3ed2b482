package com.daltevex.treemap.originalfastvoronoi;

public interface StatusObject {
}
