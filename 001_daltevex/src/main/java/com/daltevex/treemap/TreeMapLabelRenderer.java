package com.daltevex.treemap;

public interface TreeMapLabelRenderer<C, N, Row, Column, Color, Font> {
}
