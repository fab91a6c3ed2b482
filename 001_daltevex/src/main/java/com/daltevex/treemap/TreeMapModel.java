package com.daltevex.treemap;

public interface TreeMapModel<N, Row, Column, Color, Font> {
}
