package com.daltevex.treemap.tagcloud;

/**
 * How a word of a tag cloud runs.
 */
public enum Orientation {
    Horizontal,
    Vertical
}
