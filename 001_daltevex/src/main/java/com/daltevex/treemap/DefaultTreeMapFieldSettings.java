package com.daltevex.treemap;

public class DefaultTreeMapFieldSettings<Color, Font> implements TreeMapFieldSettings<Color, Font> {
}
