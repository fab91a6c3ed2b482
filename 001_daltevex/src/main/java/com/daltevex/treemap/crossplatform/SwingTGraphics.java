package com.daltevex.treemap.crossplatform;

public class SwingTGraphics extends AbstractTGraphics<java.awt.Color, java.awt.Font> {
    public final java.awt.Graphics2D gc;
    public SwingTGraphics(java.awt.Graphics2D gc) { this.gc = gc; }
}
