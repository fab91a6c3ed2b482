package com.daltevex.treemap;

public interface TreeMapSettings<N, Column, Color, Font> {
}
