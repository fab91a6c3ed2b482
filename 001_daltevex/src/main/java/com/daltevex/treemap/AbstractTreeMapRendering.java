package com.daltevex.treemap;

abstract class AbstractTreeMapRendering<C, N, Row, Column, Color, Font> implements TreeMapNodeHandler<C, N, Row, Column, Color, Font> {
}
