package com.daltevex.treemap;

class ParentRendering<C, N, Row, Column, Color, Font> extends AbstractTreeMapRendering<C, N, Row, Column, Color, Font> {
}
