package com.daltevex.treemap;

public interface Rendering<C, N, Row, Column, Color, Font> {
}
