package com.daltevex.treemap;

public interface TreeMapFieldSettings<Color, Font> {
}
