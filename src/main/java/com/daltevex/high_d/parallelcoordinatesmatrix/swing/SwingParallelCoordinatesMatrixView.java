/*
 * Renders a parallel coordinates matrix as a Swing panel that overlays a single inner parallel
 * coordinates component. createParallelCoordinates builds that component with hidden axes and
 * compact headers. The panel updates the inherited model only while it is showing, prompted by its
 * own show event or by an ancestor becoming visible. It then revalidates, so its preferred size is
 * recomputed from the inner view width and the axis count. getClosestRow maps panel coordinates
 * into the inner component for hit testing.
 */
package com.daltevex.high_d.parallelcoordinatesmatrix.swing;

import com.daltevex.crossplatform.CPFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.high_d.axis.AxisHeaderView;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.CompactAxisHeaderView;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.swing.SwingAxisGroupView;
import com.daltevex.high_d.axis.swing.SwingAxisView;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinates;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesView;
import com.daltevex.high_d.parallelcoordinates.swing.PopupAxisController;
import com.daltevex.high_d.parallelcoordinates.swing.SwingParallelCoordinates;
import com.daltevex.high_d.parallelcoordinates.swing.SwingParallelCoordinatesView;
import com.daltevex.high_d.parallelcoordinatesmatrix.AbstractParallelCoordinatesMatrixView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;

public class SwingParallelCoordinatesMatrixView <Row, Column>
          extends AbstractParallelCoordinatesMatrixView<JComponent, Color, Row, Column> {

  private final JPanel nativeComponent;

  public SwingParallelCoordinatesMatrixView() {
    nativeComponent = new ParallelCoordinatesMatrixPanel();

    // componentShown fires only when this panel's own visibility changes; the hierarchy listener
    // below covers an ancestor becoming visible.
    nativeComponent.addComponentListener(new ComponentAdapter() {
      public void componentShown(ComponentEvent e) {
        SwingParallelCoordinatesMatrixView.this.refresh();
      }
    });

    nativeComponent.addHierarchyListener(new HierarchyListener() {
      public void hierarchyChanged(HierarchyEvent e) {
        if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
          SwingParallelCoordinatesMatrixView.this.refresh();
        }
      }
    });

    nativeComponent.setLayout(new OverlayLayout(nativeComponent));
    // The inherited parallelCoordinates must already exist at this point; its component becomes
    // the panel's only child.
    nativeComponent.add((Component)parallelCoordinates.getNativeComponent());

    nativeComponent.setOpaque(true);
    nativeComponent.updateUI();
  }

  protected ParallelCoordinates<JComponent, Color, Row, Column> createParallelCoordinates() {
    return new SwingParallelCoordinates() {
      protected ParallelCoordinatesView createView() {
        return new SwingParallelCoordinatesView() {
          protected SwingAxisView createAxisView(AxisModel axisModel) {
            // Axis views stay in the layout but are disabled and invisible and draw no handles, so
            // the cells show lines without axis controls.
            SwingAxisView axisView = new SwingAxisView(axisModel) {
              public boolean isPaintHandles() {
                return false;
              }
            };
            axisView.setEnabled(false);
            axisView.setVisible(false);
            return axisView;
          }

          protected AxisHeaderView createAxisHeaderView(AxisModel axisModel) {
            return new CompactAxisHeaderView(axisModel);
          }

          protected MouseListener createAxisMouseListener(JButton label) {
            return null;
          }

          protected PopupAxisController createAxisController(JButton label, SwingAxisView axisView) {
            return null;
          }

          protected SwingAxisGroupView createAxisGroupView(AxisGroupModel axisGroup) {
            return null;
          }

          protected SwingAxisView createDummyAxisView() {
            // The dummy axis reports zero gap before and after its track.
            return new SwingAxisView() {
              public int getBeforeTrackGap() {
                return 0;
              }

              public int getAfterTrackGap() {
                return 0;
              }
            };
          }
        };
      }
    };
  }

  public Object getClosestRow(int x, int y) {
    Rectangle b = parallelCoordinates.getNativeComponent().getBounds();
    // The point is moved from panel space into the inner component by subtracting its origin: with
    // bounds at (10, 20), the point (15, 30) becomes (5, 10). Points outside the bounds give null.
    if (b.contains(x, y)) {
      return parallelCoordinates.getView().getClosestRow(x - b.x, y - b.y);
    }

    return null;
  }

  protected void refresh() {
    // While hidden the model update is skipped; the show and hierarchy listeners call back here
    // once the panel appears.
    if (nativeComponent.isShowing()) {
      updateParallelCoordinatesModel();
    }
  }

  protected void updateParallelCoordinatesModel() {
    super.updateParallelCoordinatesModel();

    // Revalidating makes the layout ask again for the preferred size, which depends on the updated
    // axis order.
    nativeComponent.revalidate();
  }

  public JComponent getNativeComponent() {
    return nativeComponent;
  }

  protected CPFactory<JComponent, ?, ?, Color> getFactory() {
    return (CPFactory) SwingFactory.getInstance();
  }

  private class ParallelCoordinatesMatrixPanel extends JPanel {

    /**
     * A zero minimum and an unbounded maximum let the enclosing overlay layout shrink or stretch
     * the panel freely.
     */
    public Dimension getMinimumSize() {
      return new Dimension(0, 0);
    }

    public Dimension getPreferredSize() {
      Dimension preferredSize = parallelCoordinates.getView().getNativeComponent().getPreferredSize();
      // Width is half the inner view's preferred width, and height is 40 pixels for each row that
      // getRowCount derives from the axis count. An inner width of 800 and three rows give 400 by
      // 120.
      return new Dimension(preferredSize.width / 2, getRowCount(model.getAxisGroupModel().getAxisOrder().size()) * 40);
    }

    public Dimension getMaximumSize() {
      return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

  }
}
