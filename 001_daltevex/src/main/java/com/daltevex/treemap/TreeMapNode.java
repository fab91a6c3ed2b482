package com.daltevex.treemap;

public interface TreeMapNode<N, Column, Color, Font> {
}
