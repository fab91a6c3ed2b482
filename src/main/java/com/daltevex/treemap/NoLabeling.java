/*
 * Labeling option named "None" whose parent painting does nothing, so parent nodes get no header
 * label.
 */
package com.daltevex.treemap;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Rectangle;

import jsinterop.annotations.JsType;

@JsType
class NoLabeling<N, Row, Column> extends AbstractLabeling<N, Row, Column, java.awt.Color, java.awt.Font> {
    @Override
    public void paintParent(TGraphics<java.awt.Color, java.awt.Font> g2, Rectangle bounds, N treeMapNode, TreeMapView treeMapView, int level, int maxLevels) {
    }

    @Override
    public String toString() {
        return "None";
    }
}
