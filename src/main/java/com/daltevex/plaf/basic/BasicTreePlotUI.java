/*
 * Paints a tree plot view straight onto the component, with no offscreen buffer. The order is
 * progressive renderers, then the regular renderers, then any painted tooltips, the rubber-band
 * outline and an optional timing label. Tooltips are Swing components, stamped onto the view
 * through ComponentPainter rather than drawn with TGraphics calls.
 */
package com.daltevex.plaf.basic;

import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.plaf.TreePlotUI;
import com.daltevex.treemap.TreeMapToolTip;
import com.daltevex.treemap.crossplatform.SwingTGraphics;
import com.daltevex.treemap.crossplatform.TGraphics;
import com.daltevex.treeplot.TreePlotRenderer;
import com.daltevex.treeplot.swing.SwingTreePlotToolTip;
import com.daltevex.treeplot.swing.SwingTreePlotView;
import com.daltevex.utils.ConcurrentUtils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;

import javax.swing.JComponent;

public class BasicTreePlotUI extends TreePlotUI {

  private final boolean progressive = false;

  @Override
  public void paint(Graphics g, JComponent c) {
    SwingTreePlotView<?, ?, ?>.NativeComponent nativeComponent = (SwingTreePlotView.NativeComponent) c;
    final SwingTreePlotView<?, ?, ?> view = nativeComponent.getTreeMapView();
    long current = System.currentTimeMillis();

    final Graphics2D g2 = (Graphics2D) g;

    if (view.getRenderingHints() != null) {
      g2.setRenderingHints(view.getRenderingHints());
    }

    TGraphics<java.awt.Color, java.awt.Font> tg = new SwingTGraphics(g2);

    tg.setPaintingForPrint(c.isPaintingForPrint());

    nativeComponent.getSize();

    // Runtimes without isPaintingForPrint throw NoSuchMethodError here, which is caught so
    // printing is treated as false.
    boolean paintingForPrint = false;
    try {
      paintingForPrint = nativeComponent.isPaintingForPrint();
    } catch (NoSuchMethodError e) {
    }

    // Progressive renderers run synchronously on the paint thread, before the regular renderers,
    // so the regular ones draw on top.
    for (TreePlotRenderer renderer : view.getProgressiveRenderers()) {
      renderer.paint(tg, view, null);
    }


    for (TreePlotRenderer renderer : view.getRenderers()) {
      renderer.paint(tg, view, null);
    }

    SwingTreePlotToolTip toolTip = (SwingTreePlotToolTip) view.getToolTip();
    // When printing, the tooltip is drawn whatever its type, so it appears in the output.
    if (toolTip != null && (paintingForPrint || toolTip.getType() == TreeMapToolTip.ToolTipType.Painted)) {
      Point tooltipPosition = toolTip.getPopupLocation();
      Dimension tooltipDimension = toolTip.getPreferredSize(tg);

      if (tooltipPosition != null && tooltipDimension != null) {
        // Stamps the tooltip's Swing component at its popup location and preferred size through
        // the shared painter, without adding it to the component hierarchy.
        ComponentPainter.getInstance().paintComponent(tg, toolTip.getNativeComponent(), nativeComponent, tooltipPosition.x, tooltipPosition.y, tooltipDimension.width, tooltipDimension.height);
      }
    }


    SwingTreePlotToolTip selectionToolTip = (SwingTreePlotToolTip) view.getSelectionToolTip();
    if (selectionToolTip != null && (paintingForPrint || selectionToolTip.getType() == TreeMapToolTip.ToolTipType.Painted)) {
      // The selection tooltip is placed at its preferred location rather than the popup location.
      Point tooltipPosition = selectionToolTip.getPreferredLocation();
      Dimension tooltipDimension = selectionToolTip.getPreferredSize(tg);

      if (tooltipPosition != null && tooltipDimension != null) {
        ComponentPainter.getInstance().paintComponent(tg, selectionToolTip.getNativeComponent(), nativeComponent, tooltipPosition.x, tooltipPosition.y, tooltipDimension.width, tooltipDimension.height);
      }
    }


    if (view.getRubberBand().getRubberBand().isActive()) {
      tg.save();
      tg.setStroke(SwingFactory.getInstance().getBlack());
      // Dash array of 10 on, 2 off, 2 on, 2 off gives a dash-dot outline.
      final double[] dashes = {10.0, 2.0, 2.0, 2.0};
      tg.setLineWidth(1);
      tg.setLineDash(dashes);
      Rectangle2D r = view.getRubberBand().getRubberBandScreen();

      tg.stroke(new java.awt.geom.Rectangle2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight()));
      tg.restore();
    }

    if (view.isShowTiming()) {
      tg.setFill(SwingFactory.getInstance().getRed());
      // Elapsed time since paint began, drawn 5 px from the left and bottom edges.
      tg.fillText(System.currentTimeMillis() - current + " milliseconds", 5, nativeComponent.getSize().height - 5);

    }
  }


  private BasicTreePlotUI getSelf() {
    return this;
  }

  private final ExecutorService _executor = ConcurrentUtils.newFixedThreadPool(getSelf().getClass().getSimpleName(), 0, 1);
  private FutureTask workerProgress;
  private BufferedImage img;

  private boolean needsProgressive = true;

}
