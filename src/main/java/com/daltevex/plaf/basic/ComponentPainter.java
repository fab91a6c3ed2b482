/*
 * A singleton front for painting AWT components through a TGraphics. Every call is delegated to
 * the static impl, which starts as the CellRendererPane-based painter.
 */
package com.daltevex.plaf.basic;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Component;
import java.awt.Container;

public class ComponentPainter<Color, Font> {

  /**
   * Public and static, so replacing it changes the painter for every caller at once.
   */
  public static Impl impl;

  static {
    impl = new CellRendererPaneComponentPainter();
  }

  private static ComponentPainter ourInstance = new ComponentPainter();

  public static ComponentPainter getInstance() {
    return ourInstance;
  }

  private ComponentPainter() {
  }
  
  public void paintComponent(TGraphics<Color, Font> g, Component c, Container p, int x, int y, int w, int h) {
    impl.paintComponent(g, c, p, x, y, w, h);
  }

  public interface Impl<Color, Font> {
    public void paintComponent(TGraphics<Color, Font> g, Component c, Container p, int x, int y, int w, int h);
  }
}
