package com.daltevex.treemap;

public interface TreeMapTooltipRenderer<C, N, Row, Column, Color, Font> {
}
