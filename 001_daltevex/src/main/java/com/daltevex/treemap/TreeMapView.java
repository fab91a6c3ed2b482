package com.daltevex.treemap;

public interface TreeMapView<C, N, Row, Column, Color, Font> {
    enum Progressive { Disabled, Iterative }
}
