/*
 * Lays out a scatter plot matrix view as a layered Swing pane with three layers. The plot
 * component fills the default layer, one header per laid-out axis sits on the palette layer along
 * the diagonal, and a license notice can sit above both on the modal layer. Show, resize and
 * showing-changed events call refresh, which recomputes every bound from the model's axis
 * locations and repaints, but only while the pane is on screen. Headers are created on first use
 * and cached per axis model. Hit tests shift pane coordinates into the plot component's own
 * coordinates before delegating to it.
 */
package com.daltevex.high_d.scatterplotmatrix.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.crossplatform.swing.SwingInteractiveComponent;
import com.daltevex.helper.SwingHelper;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.CompactAxisHeaderView;
import com.daltevex.high_d.parallelcoordinatesmatrix.ScatterPlotMatrixComponent;
import com.daltevex.high_d.scatterplotmatrix.AbstractScatterPlotMatrixView;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.labeling.EnhancedJLabel;
import com.daltevex.labeling.EnhancedLabel;
import com.daltevex.license.LicenseModel;
import com.daltevex.order.MutableVisibleOrder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;

/**
 * Swing-based implementation of the scatter plot matrix view.
 *
 * @param <Row> the row type
 * @param <Column> the column type
 */
public class SwingScatterPlotMatrixView<Row, Column> extends AbstractScatterPlotMatrixView<JComponent,Color, Row, Column> {

    /**
     * Wrapper that lets cross-platform mouse listeners attach to the layered pane; the add and
     * remove listener methods below forward to it.
     */
    private final SwingInteractiveComponent<ScatterPlotMatrixLayeredPane> nativeComponent;
    /**
     * Header cache keyed by axis model. Entries are added but never removed, so the header of a
     * hidden axis is kept and only set invisible.
     */
    private final Map<AxisModel, JComponent> axisLabels = new HashMap<AxisModel, JComponent>();
    private final SwingScatterPlotMatrixComponent scatterPlotMatrixComponent;
    private int draggedLocation;
    private LicenseModel licenseModel;
    private JPanel unregisteredPanel;
    private ComponentAdapter unregisteredPanelListener;

    public SwingScatterPlotMatrixView() {
        super(SwingFactory.getInstance());

        nativeComponent = new SwingInteractiveComponent<ScatterPlotMatrixLayeredPane>(new ScatterPlotMatrixLayeredPane());
        // Passing this lets the component read the view's theme, flags and model. The component's
        // pane goes on the default layer, beneath the headers and the license notice.
        scatterPlotMatrixComponent = new SwingScatterPlotMatrixComponent<Row, Column>(this);
        nativeComponent.getNativeComponent().add(scatterPlotMatrixComponent.getNativeComponent(), JLayeredPane.DEFAULT_LAYER);

        nativeComponent.getNativeComponent().setOpaque(true);
        nativeComponent.getNativeComponent().updateUI();

        nativeComponent.getNativeComponent().addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                refresh();
            }

            @Override
            public void componentResized(ComponentEvent e) {
                refresh();
            }
        });
        nativeComponent.getNativeComponent().addHierarchyListener(new HierarchyListener() {
            @Override
            public void hierarchyChanged(HierarchyEvent e) {
                if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
                    refresh();
                }
            }
        });
        // The private field has not been assigned at this point, so it holds null. The
        // unregistered notice is therefore shown until setLicenseModel is called again with a
        // model that verifies as Valid.
        setLicenseModel(licenseModel);
    }

    public void setStyleClass(String... styleClass) {
        AbstractSwingComponent.setStyleClass(this, styleClass);
    }

    @Override
    public JLayeredPane getNativeComponent() {
        return nativeComponent.getNativeComponent();
    }

    protected ScatterPlotMatrixComponent getScatterPlotMatrixComponent() {
        return scatterPlotMatrixComponent;
    }

    public int getWidth() {
        return nativeComponent.getNativeComponent().getWidth();
    }

    public int getHeight() {
        return nativeComponent.getNativeComponent().getHeight();
    }

    /**
     * Calls made while the pane is off screen are dropped. The listeners above call this again
     * when the pane shows or resizes.
     */
    protected void refresh() {
        if (nativeComponent.getNativeComponent().isShowing()) {
            runLayout();
            nativeComponent.getNativeComponent().repaint();
        }
    }

    public void addMouseListener(CPCanvas.MouseListener l) {
        nativeComponent.addMouseListener(l);
    }

    public void addMouseMotionListener(CPCanvas.MouseMotionListener l) {
        nativeComponent.addMouseMotionListener(l);
    }

    public void removeMouseListener(CPCanvas.MouseListener l) {
        nativeComponent.removeMouseListener(l);
    }

    public void removeMouseMotionListener(CPCanvas.MouseMotionListener l) {
        nativeComponent.removeMouseMotionListener(l);
    }

    private void runLayout() {
        // 1. Update the plot component
        
        // a. Components
        scatterPlotMatrixComponent.getNativeComponent().setBounds(0, 0, getWidth(), getHeight());


        // 2. Update the axis components

        // a. Labels
        MutableVisibleOrder<AxisModel> axisOrder = getModel().getAxisGroupModel().getAxisOrder();
        // Counts the headers laid out so far. Only the first getAxisCount visible axes get a
        // header; any further visible axes are handled like hidden ones.
        int index = 0;
        for (AxisModel axisModel : axisOrder.iterableAll()) {
            if (axisOrder.isVisible(axisModel) && index < getModel().getAxisCount()) {
                JComponent header = getOrCreateHeader(axisModel);
                // Position in the full order, hidden axes included, so the axis whose location
                // sets the far edge may itself be hidden.
                int i = axisOrder.indexOf(axisModel);

                Double x1Location = getModel().getLocation(axisModel);
                Double x2Location;
                // The last axis in the order extends to the right and bottom edges, at location 1.
                if (i + 1 < axisOrder.size()) {
                    x2Location = getModel().getLocation(axisOrder.get(i + 1));
                } else {
                    x2Location = 1d;
                }
                // Headers sit on the diagonal because the same fraction sets both x and y. For
                // example, with locations 0.25 and 0.5 on an 800 by 600 pane, x = 200, y = 150,
                // width = 400 - 200 = 200 and height = 300 - 150 = 150. If either location is
                // null, the header keeps its previous bounds but is still made visible.
                if (x1Location != null && x2Location != null) {
                    int x = (int) (x1Location * getWidth());
                    int y = (int) (x1Location * getHeight());
                    int width = (int) (x2Location * getWidth()) - x;
                    int height = (int) (x2Location * getHeight()) - y;
                    header.setBounds(new Rectangle(x, y, width, height));
                }
                header.setVisible(true);
                index++;
            } else {
                // Uses getHeader rather than getOrCreateHeader, so a hidden axis never causes a
                // header to be created.
                JComponent header = getHeader(axisModel);
                if (header != null) {
                    header.setVisible(false);
                }
            }
        }

        nativeComponent.getNativeComponent().revalidate();
    }

    public JComponent getHeader(AxisModel axisModel) {
        return axisLabels.get(axisModel);
    }

    /**
     * On the first request for an axis, builds its header, adds it on the palette layer above the
     * plot and caches it. Later calls return the cached header.
     */
    public JComponent getOrCreateHeader(final AxisModel axisModel) {
        if (!axisLabels.containsKey(axisModel)) {
            final CompactAxisHeaderView label = createAxisHeaderView(axisModel);

            label.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseExited(MouseEvent e) {
                    // When the mouse leaves a header, the pane asks for focus back, as a temporary
                    // focus change (the true argument).
                    nativeComponent.getNativeComponent().requestFocusInWindow(true);
                }
            });
            nativeComponent.getNativeComponent().add(label, JLayeredPane.PALETTE_LAYER);
            axisLabels.put(axisModel, label);

        }
        return axisLabels.get(axisModel);
    }

    protected CompactAxisHeaderView createAxisHeaderView(final AxisModel axisModel) {
        // Axis header view
        CompactAxisHeaderView axisHeaderView = new CompactAxisHeaderView(axisModel, true);

        axisHeaderView.setBorderPainted(false);

        return axisHeaderView;
    }

    /**
     * Returns null when the point lies outside the plot's bounds. Otherwise the point is shifted
     * by the plot's origin: with the plot at (10, 20), the point (130, 40) becomes (120, 20).
     */
    public Object getClosestRow(int x, int y) {
        final Rectangle b = scatterPlotMatrixComponent.getNativeComponent().getBounds();
        if (b.contains(x, y)) {
            return scatterPlotMatrixComponent.getClosestRow(x - b.x, y - b.y);
        }
        return null;
    }

    public List<Row> getRows(Rectangle2D rect) {
        final Rectangle b = scatterPlotMatrixComponent.getNativeComponent().getBounds();
        // Only the rectangle's top-left corner is tested against the plot bounds. Width and height
        // pass through unchanged, and null is returned when the corner lies outside.
        if (b.contains(rect.getX(), rect.getY())) {
            return scatterPlotMatrixComponent.getRows(new Rectangle2D.Double(rect.getX() - b.getX(), rect.getY() - b.getY(), rect.getWidth(), rect.getHeight()));
        }
        return null;
    }

    @Override
    public void setLicenseModel(final LicenseModel licenseModel) {
        // Any notice and listener left by an earlier call are removed first, so repeated calls
        // leave at most one notice on the pane.
        if (unregisteredPanel != null) {
            nativeComponent.getNativeComponent().removeComponentListener(unregisteredPanelListener);
            nativeComponent.getNativeComponent().remove(unregisteredPanel);
            unregisteredPanel = null;
            unregisteredPanelListener = null;
        }
        // A null model, or any verification state other than Valid, shows a notice. Its text is
        // the fixed unregistered message when the model is null, and otherwise the name of the
        // verification state.
        if (licenseModel == null || licenseModel.verify() != LicenseModel.State.Valid) {
            final EnhancedJLabel unregisteredLabel = new EnhancedJLabel();
            unregisteredLabel.setEffect(EnhancedLabel.Effect.Outline);
            String message;
            if (licenseModel == null) {
                message = "Unregistered version";
            } else {
                message = licenseModel.verify().toString();
            }
            unregisteredLabel.setText(message);
            // Black at alpha 0x3f, about a quarter opaque, keeps the text faint over the plot.
            unregisteredLabel.setForeground(new Color(0, 0, 0, 0x3f));
            unregisteredLabel.setBackground(new Color(0xffffffff));
            unregisteredLabel.setEffectOpacity(0.2f);

            unregisteredPanel = new JPanel() {
                @Override
                public void paint(Graphics g) {
                    Graphics2D g2 = (Graphics2D) g;
                    // Text antialiasing is forced only while the notice paints itself.
                    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

                    super.paint(g2);
                }
            };
            // The panel is transparent so the plot shows through around the label.
            unregisteredPanel.setOpaque(false);
            unregisteredPanel.setLayout(new OverlayLayout(unregisteredPanel));
            unregisteredPanel.add(unregisteredLabel);
            unregisteredLabel.setFont(unregisteredLabel.getFont().deriveFont(Font.BOLD, 32f));

            // The modal layer puts the notice above the plot's default layer and the headers'
            // palette layer. Index 0 puts it in front of anything else on the modal layer.
            nativeComponent.getNativeComponent().add(unregisteredPanel, JLayeredPane.MODAL_LAYER, 0);

            // The notice is re-centred along the bottom edge only when the pane is resized, so its
            // position is recomputed on each later size change.
            unregisteredPanelListener = new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    SwingHelper.centerBottom(nativeComponent.getNativeComponent(), unregisteredPanel);
                }
            };
            nativeComponent.getNativeComponent().addComponentListener(unregisteredPanelListener);
        }
    }

    public void createOverplots() {
        // The field is null only before the constructor assigns it. After the overplots are built,
        // scheduleUpdate repaints, but only while the plot is on screen.
        if (scatterPlotMatrixComponent != null) {
            scatterPlotMatrixComponent.createOverplots();
            scatterPlotMatrixComponent.scheduleUpdate();
        }
    }

    private class ScatterPlotMatrixLayeredPane extends JLayeredPane {

        @Override
        public boolean requestFocusInWindow(boolean temporary) {
            return super.requestFocusInWindow(temporary);
        }

        @Override
        public void paint(Graphics g) {
            // Times the whole paint of the pane, children included. When the show-timing flag is
            // on, the elapsed milliseconds are drawn in red 25 pixels above the bottom edge.
            long current = System.currentTimeMillis();

            Graphics2D g2 = (Graphics2D)g;
            Object antialias = g2.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
            // Keeps any text-antialiasing hint already set on the Graphics and fills in the
            // default only when none is set.
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, antialias != null ? antialias : RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
            super.paint(g);

            if (getShowTiming().getValue()) {
                g.setColor(Color.red);
                g.drawString(System.currentTimeMillis() - current + " milliseconds", 5, getSize().height - 25);
            }
        }

        @Override
        public Dimension getMinimumSize() {
            // A zero minimum and unbounded maximum let the parent layout size the view freely. The
            // preferred size is 30 pixels per axis in each direction, so 4 axes give 120 by 120.
            return new Dimension(0, 0);
        }

        @Override
        public Dimension getPreferredSize() {
            return new Dimension(getModel().getAxisCount() * 30, getModel().getAxisCount() * 30);
        }

        @Override
        public Dimension getMaximumSize() {
            return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
    }
}
