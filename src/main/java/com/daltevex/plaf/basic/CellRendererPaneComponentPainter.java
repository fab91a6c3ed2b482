/*
 * Paints an AWT component into a TGraphics by unwrapping the underlying Graphics of SwingTGraphics
 * and stamping the component with one shared CellRendererPane.
 */
package com.daltevex.plaf.basic;

import com.daltevex.treemap.crossplatform.SwingTGraphics;
import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Component;
import java.awt.Container;

import javax.swing.CellRendererPane;

public class CellRendererPaneComponentPainter implements ComponentPainter.Impl<java.awt.Color, java.awt.Font> {

  private static CellRendererPane cellRendererPane = new CellRendererPane();

  @Override
  public void paintComponent(TGraphics<java.awt.Color, java.awt.Font> g, Component c, Container p, int x, int y, int w, int h) {
    // The cast accepts only SwingTGraphics; any other TGraphics type fails with
    // ClassCastException.
    cellRendererPane.paintComponent(((SwingTGraphics) g).gc, c, p, x, y, w, h);
  }
}
