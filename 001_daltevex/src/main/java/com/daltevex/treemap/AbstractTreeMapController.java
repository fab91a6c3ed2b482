package com.daltevex.treemap;

public abstract class AbstractTreeMapController<C, N, Row, Column, Color, Font> implements TreeMapController<C, N, Row, Column, Color, Font> {
}
