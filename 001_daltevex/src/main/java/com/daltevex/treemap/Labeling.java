package com.daltevex.treemap;

public interface Labeling<N, Row, Column, Color, Font> {
}
