package com.daltevex.treemap;

public interface TreeMapToolTip<N, Row, Column, Color, Font> {
    enum ToolTipType { Painted }
}
