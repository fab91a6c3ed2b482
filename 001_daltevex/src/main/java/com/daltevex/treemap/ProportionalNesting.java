package com.daltevex.treemap;

class ProportionalNesting<N, Row, Column, Color, Font> extends AbstractNesting<N, Row, Column, Color, Font> {
}
