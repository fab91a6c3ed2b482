/*
 * Paints a tree map view in layers: pre-renderers, then the main progressive renderers,
 * post-renderers, painted tooltips, the rubber-band outline and an optional timing label. When
 * progressive mode is on and the environment allows it, the main renderers draw into an offscreen
 * SwingImage on a background task. Meanwhile paint keeps showing the current image plus the
 * pre-progressive renderers until the task finishes and requests a repaint. The view's dirty flag,
 * _workerFuture, _workerRunning and needsProgressive are shared between the event thread and the
 * worker, and together decide whether a render starts, is cancelled or runs inline.
 */
package com.daltevex.plaf.basic;

import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.plaf.TreeMapUI;
import com.daltevex.treemap.TreeMapRenderer;
import com.daltevex.treemap.TreeMapToolTip;
import com.daltevex.treemap.TreeMapView;
import com.daltevex.treemap.crossplatform.SwingImage;
import com.daltevex.treemap.crossplatform.SwingTGraphics;
import com.daltevex.treemap.crossplatform.TGraphics;
import com.daltevex.treemap.swing.SwingTreeMapView;
import com.daltevex.utils.ConcurrentUtils;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class BasicTreeMapUI extends TreeMapUI {

  public static ComponentUI createUI(JComponent c) {
    return new BasicTreeMapUI();
  }

  /**
   * Executor that runs the background render tasks submitted from paint.
   */
  private final ExecutorService _executor = ConcurrentUtils.newFixedThreadPool(getSelf().getClass().getSimpleName(), 0, 1);
  private FutureTask _workerFuture;
  /**
   * True while a worker is inside call(). It is volatile because paint reads it on the event
   * thread to avoid starting a second render.
   */
  private volatile boolean _workerRunning;
  /**
   * In Iterative mode, repaints the component every 50 ms while a background render is in
   * progress, so partial results appear.
   */
  Timer _timer;
  /**
   * Background rendering is turned off when the java.version property starts with 1.5.
   */
  private final boolean _useExecutor = !System.getProperty("java.version").startsWith("1.5");
  /**
   * Offscreen buffer the progressive renderers draw into. It is recreated whenever the component
   * size or display scale factor changes.
   */
  private SwingImage _img;

  @Override
  public void paint(Graphics g, JComponent c) {
    final TreeMapView<JComponent, ?, ?, ?, java.awt.Color, java.awt.Font> view = ((SwingTreeMapView.NativeComponent) c).getTreeMapView();
    final long current = System.currentTimeMillis();

    final Graphics2D g2 = (Graphics2D) g;

    if (view.getRenderingHints() != null) {
      g2.setRenderingHints(view.getRenderingHints());
    }

    TGraphics<java.awt.Color, java.awt.Font> tg = new SwingTGraphics(g2);

    final Dimension d = view.getNativeComponent().getSize();

    for (TreeMapRenderer renderer : view.getPreRenderers()) {
      renderer.paint(tg, view, null);
    }


    // Runtimes without isPaintingForPrint throw NoSuchMethodError, which is caught so printing is
    // treated as false.
    boolean paintingForPrint = false;
    try {
      paintingForPrint = view.getNativeComponent().isPaintingForPrint();
    } catch (NoSuchMethodError e) {
    }

    // When printing, waits for the model so the output is complete rather than a partial render.
    if (paintingForPrint) {
      view.getModel().waitUntilReady();
    }

    // The progressive path needs progressive mode, no printing, a runtime newer than 1.5 and a
    // display; otherwise the main renderers draw directly in the else branch.
    if (view.getProgressive() != TreeMapView.Progressive.Disabled && !paintingForPrint && _useExecutor && !GraphicsEnvironment.isHeadless()) {
      // Calling get on a finished task surfaces any exception it threw, which is printed; a
      // cancelled task is ignored.
      if (_workerFuture != null && _workerFuture.isDone()) {
        try {
          _workerFuture.get();
        } catch (CancellationException exc) {
        } catch (InterruptedException exc) {
          exc.printStackTrace();
        } catch (ExecutionException exc) {
          exc.printStackTrace();
        }
      }

      // A size or scale change makes the old image unusable, so a new one is created and the view
      // is marked dirty to force a render into it.
      if (_img == null || _img.getWidth() != d.width || _img.getHeight() != d.height || _img.getScaleFactor() != SwingImage.findCurrentScaleFactor(g2)) {
        _img = new SwingImage(g2, d.width, d.height);
        view.setDirty(true);
      }


      if (view.isDirty()) {
        FutureTask pending = _workerFuture;
        // While a render is pending or running it is cancelled without interrupting, and the view
        // stays dirty. A later paint, such as the one the worker requests when it ends, then
        // starts a fresh render.
        if (pending != null && !pending.isDone() || _workerRunning) {
          if (pending != null) {
            pending.cancel(false);
          }
        } else {
          // Cleared before rendering, so changes made during this render mark the view dirty
          // again.
          view.setDirty(false);

          final Graphics2D gp = _img.createGraphics();
          // The CLEAR composite with a full fill wipes the reused image to transparent, so pixels
          // from the previous render do not show through.
          gp.setComposite(AlphaComposite.getInstance(AlphaComposite.CLEAR, 0f));
          gp.fill(new Rectangle2D.Double(0, 0, _img.getWidth(), _img.getHeight()));
          gp.dispose();

          // Captured so the worker keeps drawing into the image it was given, even if paint
          // replaces _img meanwhile.
          final SwingImage workingImage = _img;
          final Callable<Void> worker = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
              _workerRunning = true;
              try {
              Graphics2D g = workingImage.createGraphics();
              if (view.getRenderingHints() != null) {
                g.setRenderingHints(view.getRenderingHints());
              }
              g.setBackground(view.getNativeComponent().getBackground());

              java.awt.Font font = view.getNativeComponent().getFont();
              g.setFont(font);

              g.setClip(new Rectangle(0, 0, workingImage.getWidth(), workingImage.getHeight()));

              final long start = System.currentTimeMillis();

              TGraphics<java.awt.Color, java.awt.Font> tg = new SwingTGraphics(g);
              for (TreeMapRenderer renderer : view.getProgressiveRenderers()) {
                // Renderers receive the current task, which is null when the worker runs inline.
                renderer.paint(tg, view, _workerFuture);
              }

              final long end = System.currentTimeMillis();

              // A render taking 60 ms makes the next render go to the background; one taking 30 ms
              // makes the next run inline on the event thread.
              if (end - start > 49) {
                needsProgressive = true;
              } else {
                needsProgressive = false;
              }
              g.dispose();
              // In Iterative mode the refresh timer is no longer needed. Clearing the future and
              // the running flag before repainting lets that paint show the finished image, or
              // start the next render if the view became dirty meanwhile.
              if (view.getProgressive() == TreeMapView.Progressive.Iterative && _timer != null) {
                _timer.cancel();
                _timer = null;
              }
              _workerFuture = null;
              _workerRunning = false;
              view.getNativeComponent().repaint();
              return null;
              } finally {
                // Resets the flag even when a renderer throws, so one failed render does not block
                // all later ones.
                _workerRunning = false;
              }
            }
          };
          // needsProgressive starts true, so the first render goes to the background; later
          // renders follow how long the previous one took.
          if (view.getProgressive() != TreeMapView.Progressive.Disabled && needsProgressive) {
            _workerFuture = new FutureTask<Void>(worker);
            _executor.submit(_workerFuture);
            if (view.getProgressive() == TreeMapView.Progressive.Iterative) {
              if (_timer != null) {
                _timer.cancel();
                _timer = null;
              }
              assert _timer == null;
              _timer = new Timer();
              // First fires after 50 ms, then every 50 ms, until the worker or the next submission
              // cancels it.
              _timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                  view.getNativeComponent().repaint();
                }
              }, 50, 50);
            }
          } else {
            try {
              // Inline run: draws synchronously, and the worker's own repaint call queues one more
              // paint that shows the finished image.
              worker.call();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      }

      // While a render is unfinished or the view is still dirty, these renderers paint beneath the
      // offscreen image and show through the areas it has left transparent.
      if (_workerFuture != null && !_workerFuture.isDone() || view.isDirty()) {
        for (TreeMapRenderer renderer : view.getPreProgressiveRenderers()) {
          renderer.paint(tg, view, null);
        }
      }

      // The drawing is scaled by the inverse of the image's scale factor, e.g. by 1/2 at factor 2,
      // so the backing image maps onto the component's logical size.
      if (_img.getScaleFactor() > 1) {
        tg.save();
        tg.scale(1.0 / _img.getScaleFactor(), 1.0 / _img.getScaleFactor());
        tg.drawNativeImage((_img.getImage()), 0, 0);
        tg.restore();
      } else {
        tg.drawNativeImage((_img.getImage()), 0, 0);
      }

    } else {
      for (TreeMapRenderer renderer : view.getProgressiveRenderers()) {
        renderer.paint(tg, view, null);
      }
    }

    for (TreeMapRenderer renderer : view.getPostRenderers()) {
      renderer.paint(tg, view, null);
    }

    TreeMapToolTip toolTip = view.getToolTip();
    // Painted-type tooltips are drawn into the component here; when printing, the tooltip is drawn
    // this way whatever its type, so it appears in the output.
    if (toolTip != null && (paintingForPrint || toolTip.getType() == TreeMapToolTip.ToolTipType.Painted)) {
      Point tooltipPosition = toolTip.getPopupLocation();
      Dimension tooltipDimension = toolTip.getPreferredSize(tg);

      if (tooltipPosition != null && tooltipDimension != null) {
        toolTip.setSize(tooltipDimension);
        tg.save();
        tg.translate(tooltipPosition.x, tooltipPosition.y);
        // The translate and then the clip keep tooltip drawing at its popup location and inside
        // its preferred size.
        tg.clip(new Rectangle2D.Double(0, 0, tooltipDimension.getWidth(), tooltipDimension.getHeight()));


        toolTip.paintBackground(tg);
        toolTip.paintText(tg);

        tg.restore();
      }
    }


    TreeMapToolTip selectionToolTip = view.getSelectionToolTip();
    if (selectionToolTip != null && (paintingForPrint || selectionToolTip.getType() == TreeMapToolTip.ToolTipType.Painted)) {
      selectionToolTip.getPreferredLocation();
      selectionToolTip.getPreferredSize(tg);
    }


    if (view.getRubberBand().getRubberBand().isActive()) {
      tg.save();
      tg.setStroke(SwingFactory.getInstance().getBlack());
      // Dash array of 10 on, 2 off, 2 on, 2 off gives a dash-dot outline.
      final double[] dashes = {10.0, 2.0, 2.0, 2.0};
      tg.setLineWidth(1);
      tg.setLineDash(dashes);
      com.daltevex.igraphics.Rectangle2D r = view.getRubberBand().getRubberBandScreen();

      tg.stroke(new Rectangle2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight()));
      tg.restore();
    }

    // Draws the elapsed paint time three times at one-pixel offsets, in orange, purple and then
    // red, so red ends on top near the bottom-left corner.
    if (view.isShowTiming()) {
      tg.setFont(SwingFactory.getInstance().createFont("Menlo", java.awt.Font.BOLD, 16).getNativeFont());
      tg.setFill(SwingFactory.getInstance().getOrange());
      String text = System.currentTimeMillis() - current + " ms";
      tg.fillText(text, 4, view.getNativeComponent().getSize().height - 6);
      tg.setFill(SwingFactory.getInstance().getPurple());
      tg.fillText(text, 6, view.getNativeComponent().getSize().height - 4);
      tg.setFill(SwingFactory.getInstance().getRed());
      tg.fillText(text, 5, view.getNativeComponent().getSize().height - 5);
    }
  }

  /**
   * Lets the executor field's initializer name the pool after the runtime class.
   */
  private BasicTreeMapUI getSelf() {
    return this;
  }

  /**
   * Starts true so the first render is submitted to the background; each worker then rewrites it
   * from its measured time.
   */
  private boolean needsProgressive = true;
}
