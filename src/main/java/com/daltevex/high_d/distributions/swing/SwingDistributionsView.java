/*
 * Swing view of the distributions chart, built on a layered pane. The distributions component sits
 * in the default layer, with one header button per axis above it in the palette layer and a
 * license notice in the modal layer. Showing, resizing and hierarchy changes lead to refresh.
 * While the pane is showing, refresh places the headers from the model's fractional axis locations
 * and repaints. The pane's updateUI measures the header height, which every layout reuses, and a
 * color theme change reruns updateUI. Mouse listeners and hit tests go to the inner component,
 * with coordinates shifted by its offset.
 */
package com.daltevex.high_d.distributions.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.crossplatform.swing.SwingInteractiveComponent;
import com.daltevex.helper.SwingHelper;
import com.daltevex.high_d.axis.AxisHeaderView;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.DummyAxisModel;
import com.daltevex.high_d.axis.swing.SwingAxisView;
import com.daltevex.high_d.distributions.AbstractDistributionsView;
import com.daltevex.high_d.distributions.DistributionsComponent;
import com.daltevex.high_d.distributions.DistributionsView;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.labeling.EnhancedJLabel;
import com.daltevex.labeling.EnhancedLabel;
import com.daltevex.license.LicenseModel;
import com.daltevex.molap.subset.DistributionDimension;
import com.daltevex.order.MutableVisibleOrder;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;

public class SwingDistributionsView<Row, Column, Value, Bin> extends AbstractDistributionsView<JLayeredPane, Color, Row, Column, Value, Bin> {

    /**
     * Wraps the layered pane so canvas-style mouse listeners can be attached through the add and
     * remove methods below.
     */
    private final SwingInteractiveComponent<JLayeredPane> nativeComponent = new SwingInteractiveComponent(new DistributionsLayeredPane());

    /**
     * One header button per axis model, created lazily by getHeader. No shown code removes an
     * entry, so the buttons of hidden axes stay in the pane.
     */
    private final Map<AxisModel, JButton> axisLabels = new HashMap<>();
    private final SwingDistributionsComponent<Row, Column, Value, Bin> distributionsComponent;

    /**
     * Height of the header strip, measured from a sample header in updateUI. runLayout places the
     * distributions component directly below this strip.
     */
    private int headerMaximumHeight;

    private SwingAxisView draggedAxisView;
    private int draggedLocation;

    private LicenseModel licenseModel;

    private JPanel unregisteredPanel;
    private ComponentAdapter unregisteredPanelListener;

    private final PropertiesListener<DistributionsView.PropertyType> propertiesListener = new PropertiesListener<DistributionsView.PropertyType>() {
        @Override
        public void propertyChanged(DistributionsView.PropertyType name, PropertyEvent event) {
            // A theme change reruns updateUI, which also measures the header height again, and
            // then repaints. Other properties are ignored here.
            if (name == DistributionsView.PropertyType.ColorTheme) {
                nativeComponent.getNativeComponent().updateUI();
                nativeComponent.getNativeComponent().repaint();
            }
        }
    };

    public SwingDistributionsView() {
        super(SwingFactory.getInstance());

        properties.addPropertiesListener(propertiesListener);

        distributionsComponent = new SwingDistributionsComponent<>(this);
        // The default layer lies beneath the header buttons in the palette layer and the notice in
        // the modal layer.
        nativeComponent.getNativeComponent().add(distributionsComponent.getNativeComponent(), JLayeredPane.DEFAULT_LAYER);

        nativeComponent.getNativeComponent().setOpaque(true);
        // Calling updateUI here sets headerMaximumHeight before the first layout can run.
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

        // componentShown fires only when the pane's own visibility changes, so this listener also
        // catches an ancestor being shown or hidden.
        nativeComponent.getNativeComponent().addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent e) {
                if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
                    refresh();
                }
            }
        });

        // No license has been given at this point, so this installs the notice. A later call with
        // a license that verifies as Valid removes it.
        setLicenseModel(licenseModel);
    }

    protected DistributionsComponent getDistributionsComponent() {
        return distributionsComponent;
    }

    public void setStyleClass(String... styleClasses) {
        AbstractSwingComponent.setStyleClass(this, styleClasses);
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

    @Override
    public JLayeredPane getNativeComponent() {
        return nativeComponent.getNativeComponent();
    }

    protected void refresh() {
        // Skipped while hidden. The listeners above call refresh again when the pane appears or is
        // resized.
        if (getNativeComponent().isShowing()) {
            runLayout();
            getNativeComponent().repaint();
        }
    }

    private void runLayout() {
        // The component takes the full width and all the height below the strip. For a 600 by 400
        // pane with a 24 pixel strip, it gets bounds (0, 24, 600, 376).
        distributionsComponent.getNativeComponent().setBounds(0, headerMaximumHeight, nativeComponent.getNativeComponent().getWidth(), nativeComponent.getNativeComponent().getHeight() - headerMaximumHeight);
        MutableVisibleOrder<AxisModel> axisOrder = getModel().getAxisGroupModel().getAxisOrder();
        // Headers of axes that are no longer in the order stay hidden.
        for (JButton existingHeader : axisLabels.values()) {
            existingHeader.setVisible(false);
        }
        // iterableAll also walks hidden axes, so their buttons are created and kept hidden.
        for (AxisModel axisModel : axisOrder.iterableAll()) {
            JButton header = getHeader(axisModel);
            if (axisOrder.isVisible(axisModel)) {
                int i = axisOrder.indexOf(axisModel);
                Double x1Location = getModel().getLocation(axisModel);

                Double x2Location;
                // Each header spans from its own axis location to the next axis in the order, and
                // the last one runs to 1.0, the right edge. In an 800 pixel pane with locations
                // 0.25 and 0.5, x is 200 and width is 200.
                if (i + 1 < axisOrder.size()) {
                    AxisModel next = axisOrder.get(i + 1);
                    x2Location = getModel().getLocation(next);
                } else {
                    x2Location = 1d;
                }

                // If either location is null, the header keeps its earlier bounds but is still
                // made visible.
                if (x1Location != null && x2Location != null) {
                    int x = (int) ((double) x1Location * nativeComponent.getNativeComponent().getWidth());
                    int width = (int) ((double) x2Location * nativeComponent.getNativeComponent().getWidth()) - x;
                    header.setBounds(new Rectangle(x, 0, width, headerMaximumHeight));
                }
                header.setVisible(true);
            } else {
                header.setVisible(false);
            }
        }
        nativeComponent.getNativeComponent().revalidate();
    }

    public JButton getHeader(AxisModel axisModel) {
        // The first request creates the button and adds it to the palette layer, above the
        // distributions component. Later requests return the cached button.
        if (!axisLabels.containsKey(axisModel)) {
            final JButton label = createAxisHeaderView(axisModel);
            nativeComponent.getNativeComponent().add(label, JLayeredPane.PALETTE_LAYER);
            axisLabels.put(axisModel, label);
        }
        return axisLabels.get(axisModel);
    }

    protected AxisHeaderView createAxisHeaderView(AxisModel axisModel) {
        // Subclasses can override this. updateUI also calls it to measure the strip, so the header
        // type chosen here sets the strip height.
        return new AxisHeaderView(axisModel);
    }

    public DistributionDimension<Row, Value, Bin> getClosestDistribution(int x, int y) {
        // Takes a point in this pane, shifts it into the component's space by subtracting the
        // component's origin, and returns null outside it. With the component at y 24, the point
        // (100, 50) becomes (100, 26).
        final Rectangle b = distributionsComponent.getNativeComponent().getBounds();
        if (b.contains(x, y)) {
            return distributionsComponent.getClosestDistribution(x - b.x, y - b.y);
        } else {
            return null;
        }
    }

    public Bin getClosestBin(int x, int y) {
        final Rectangle b = distributionsComponent.getNativeComponent().getBounds();
        if (b.contains(x, y)) {
            return distributionsComponent.getClosestBin(x - b.x, y - b.y);
        } else {
            return null;
        }
    }

    public List<Bin> getBins(Rectangle2D rect) {
        final Rectangle b = distributionsComponent.getNativeComponent().getBounds();
        // Only the rectangle's top-left corner is tested against the bounds. Width and height are
        // passed on unchanged.
        if (b.contains(rect.getX(), rect.getY())) {
            return distributionsComponent.getBins(new Rectangle2D.Double(rect.getX() - b.getX(), rect.getY() - b.getY(), rect.getWidth(), rect.getHeight()));
        } else {
            return null;
        }
    }

    public Row getClosestRow(int x, int y) {
        final Rectangle b = distributionsComponent.getNativeComponent().getBounds();
        if (b.contains(x, y)) {
            return distributionsComponent.getClosestRow(x - b.x, y - b.y);
        } else {
            return null;
        }
    }

    @Override
    public void setLicenseModel(LicenseModel licenseModel) {
        // The previous notice and its resize listener are removed first, so repeated calls never
        // stack notices or listeners.
        if (unregisteredPanel != null) {
            nativeComponent.getNativeComponent().removeComponentListener(unregisteredPanelListener);
            nativeComponent.getNativeComponent().remove(unregisteredPanel);
            unregisteredPanel = null;
            unregisteredPanelListener = null;
        }

        // The notice appears when no license is set or verification returns anything other than
        // Valid. In the second case its text is the string form of that state.
        if (licenseModel == null || licenseModel.verify() != LicenseModel.State.Valid) {
            EnhancedJLabel unregisteredLabel = new EnhancedJLabel();
            unregisteredLabel.setEffect(EnhancedLabel.Effect.Outline);
            String message;
            if (licenseModel == null) {
                message = "Unregistered version";
            } else {
                message = licenseModel.verify().toString();
            }
            unregisteredLabel.setText(message);
            // An alpha of 63 out of 255 gives faint black text at about a quarter opacity.
            unregisteredLabel.setForeground(new Color(0, 0, 0, 63));
            unregisteredLabel.setBackground(new Color(255, 255, 255));
            unregisteredLabel.setEffectOpacity(.2f);

            unregisteredPanel = new JPanel() {
                @Override
                public void paint(Graphics g) {
                    Graphics2D g2 = (Graphics2D) g;
                    // Text antialiasing is switched on for the notice, whatever the surrounding
                    // setting.
                    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    super.paint(g2);
                }
            };
            unregisteredPanel.setOpaque(false);
            unregisteredPanel.setLayout(new OverlayLayout(unregisteredPanel));
            unregisteredPanel.add(unregisteredLabel);
            unregisteredLabel.setFont(unregisteredLabel.getFont().deriveFont(Font.BOLD, 32f));
            // The modal layer at index 0 puts the notice in front of both the headers and the
            // chart.
            nativeComponent.getNativeComponent().add(unregisteredPanel, JLayeredPane.MODAL_LAYER, 0);

            // This listener is the only code here that positions the notice, so the notice is
            // placed at the next resize of the pane.
            unregisteredPanelListener = new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    SwingHelper.centerBottom(nativeComponent.getNativeComponent(), unregisteredPanel);
                }
            };
            nativeComponent.getNativeComponent().addComponentListener(unregisteredPanelListener);
        }
    }

    /**
     * Layered pane that times its own painting, keeps the header height current and reports the
     * sizes the enclosing overlay layout uses.
     */
    private class DistributionsLayeredPane extends JLayeredPane {

        public DistributionsLayeredPane() {
            super();
        }

        @Override
        public void paint(Graphics g) {
            // The start time is taken before painting, so the figure shown covers the painting of
            // all child layers.
            final long current = System.currentTimeMillis();

            Graphics2D g2 = (Graphics2D) g;
            // Keeps any text antialiasing hint already set and falls back to the default when
            // there is none.
            Object antialias = g2.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    antialias != null ? antialias : RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
            super.paint(g);

            if (getShowTiming().getValue()) {
                g.setColor(Color.red);
                // Drawn in red 5 pixels from the left and 25 pixels above the bottom. In a pane
                // 600 pixels high, that is y 575.
                g.drawString((System.currentTimeMillis() - current) + " milliseconds", 5, getSize().height - 25);
            }
        }

        @Override
        public void updateUI() {
            super.updateUI();

            // Only the height of this sample header is used. It becomes the height of the header
            // strip.
            headerMaximumHeight = createAxisHeaderView(new DummyAxisModel("T")).getPreferredSize().height;
        }

        @Override
        public Dimension getMinimumSize() {
            // Minimum 0 and an unbounded maximum let the overlay layout shrink or stretch the pane
            // to its container. The preferred size comes from the axis count through the
            // distributions component.
            return new Dimension(0, 0);
        }

        @Override
        public Dimension getPreferredSize() {
            return distributionsComponent.getPreferredSize();
        }

        @Override
        public Dimension getMaximumSize() {
            return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
    }
}
