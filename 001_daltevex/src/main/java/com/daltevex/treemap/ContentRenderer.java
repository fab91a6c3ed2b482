package com.daltevex.treemap;

class ContentRenderer<C, N, Row, Column, Color, Font> extends AbstractTreeMapRendering<C, N, Row, Column, Color, Font> {
}
