package com.daltevex.treemap;

public interface TreeMapRenderer<C, N, Row, Column, Color, Font> {
}
