package com.daltevex.treemap;

public interface TreeMapHeaderRenderer<N, Row, Column, Color, Font> {
}
