package com.daltevex.treemap;

/**
 * Rendering algorithm for hierarchical nodes without a border.
 */
class FlatNoBorderRendering<C, N, Row, Column, Color, Font> extends FlatRendering<C, N, Row, Column, Color, Font> {

    FlatNoBorderRendering() {
        super();
        // Drops leaf borders and the pass-1 outline; the darker side trapezoids are still filled.
        this.isBorderEnabled = false;
    }

    @Override
    public String toString() {
        return "Flat (No Border)";
    }
}
