package com.daltevex.treemap;

public interface TreeMap<C, N, Row, Column, Color, Font> {
}
