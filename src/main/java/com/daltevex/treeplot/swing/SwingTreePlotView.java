/*
 * Binds the shared tree plot view to one JComponent. The constructor installs the tooltip, the two
 * axis guides and the notice label, and a resize listener keeps the screen transform's size equal
 * to the component's. Repaints, background and size go straight to that component, and the mouse,
 * key and context-menu listeners reach it through a SwingCanvasHandler. The inner NativeComponent
 * takes its painter from the look and feel.
 */
package com.daltevex.treeplot.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.swing.SwingCanvasHandler;
import com.daltevex.helper.SwingHelper;
import com.daltevex.igraphics.CPColor;
import com.daltevex.labeling.EnhancedJLabel;
import com.daltevex.labeling.EnhancedLabel;
import com.daltevex.plaf.TreePlotUI;
import com.daltevex.plaf.basic.BasicTreePlotUI;
import com.daltevex.plot.guide.Guide;
import com.daltevex.plot.guide.SwingXNumberOneDScreenTransformAxisGuide;
import com.daltevex.plot.guide.SwingYNumberOneDScreenTransformAxisGuide;
import com.daltevex.treemap.crossplatform.SwingHeadless;
import com.daltevex.treeplot.AbstractTreePlotView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.UIManager;

/**
 * Swing view of a tree plot: nodes as bubbles placed by their x and y fields, painted by the
 * TreePlotUI of the look and feel or by {@link BasicTreePlotUI}. Number guides follow the x and y
 * transforms, and the unregistered notice lies over the bottom of the plot, which works behind it.
 */
public class SwingTreePlotView<N, Row, Column> extends AbstractTreePlotView<JComponent, N, Row, Column, Color, Font> {

    private final NativeComponent nativeComponent = new NativeComponent();
    /**
     * Declared after nativeComponent, so the component already exists when the handler wraps it.
     */
    private final SwingCanvasHandler handler = new SwingCanvasHandler(nativeComponent);
    /**
     * One mutable hint set handed out by getRenderingHints; text antialiasing is added to it in
     * the constructor.
     */
    private final RenderingHints renderingHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    public SwingTreePlotView() {
        super(new SwingHeadless());
        renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        probingToolTip = new SwingTreePlotToolTip<N, Row, Column>(this);
        // Both guides are built on the x and y parts of the screen transform that the super
        // constructor set up.
        xGuide = new SwingXNumberOneDScreenTransformAxisGuide(Guide.Type.Bottom, screenTransform.getX());
        yGuide = new SwingYNumberOneDScreenTransformAxisGuide(Guide.Type.Left, screenTransform.getY());
        // As an opaque component it is expected to fill its whole area, so Swing does not paint
        // the parents beneath it.
        nativeComponent.setOpaque(true);

        final EnhancedJLabel unregisteredLabel = new EnhancedJLabel();
        unregisteredLabel.setEffect(EnhancedLabel.Effect.Outline);
        unregisteredLabel.setText("Unregistered version");
        // Alpha 63 of 255 leaves the text about a quarter opaque.
        unregisteredLabel.setForeground(new Color(0, 0, 0, 63));
        unregisteredLabel.setBackground(Color.WHITE);
        unregisteredLabel.setEffectOpacity(0.2f);
        unregisteredLabel.setFont(unregisteredLabel.getFont().deriveFont(Font.BOLD, 32));
        // Index 0 puts the label first among the children, and Swing paints the first child last,
        // on top of the others.
        nativeComponent.add(unregisteredLabel, JLayeredPane.MODAL_LAYER, 0);
        nativeComponent.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // The transform takes the new size first, so the shapes marked dirty next are
                // rebuilt for it.
                screenTransform.setScreenSize(nativeComponent.getWidth(), nativeComponent.getHeight());
                setDirtyShapes();
                // The label is placed again after each resize, so it stays centred at the bottom.
                SwingHelper.centerBottom(nativeComponent, unregisteredLabel);
            }
        });
    }

    public RenderingHints getRenderingHints() {
        return renderingHints;
    }

    @Override
    protected void repaint(long delay) {
        nativeComponent.repaint(delay);
    }

    @Override
    protected void setBackground(CPColor<Color> color) {
        // A null colour clears the component's own background, so Swing then uses the parent's.
        nativeComponent.setBackground(color != null ? color.getNativeColor() : null);
        nativeComponent.repaint();
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }

    @Override
    public int getWidth() {
        return nativeComponent.getWidth();
    }

    @Override
    public int getHeight() {
        return nativeComponent.getHeight();
    }

    @Override
    public Dimension getSize() {
        return nativeComponent.getSize();
    }

    @Override
    public void addMouseListener(CPCanvas.MouseListener listener) {
        // The handler turns the component's Swing events into calls on the cross-platform
        // listeners.
        handler.addMouseListener(listener);
    }

    @Override
    public void addMouseMotionListener(CPCanvas.MouseMotionListener listener) {
        handler.addMouseMotionListener(listener);
    }

    @Override
    public void addMouseWheelListener(CPCanvas.MouseWheelListener listener) {
        handler.addMouseWheelListener(listener);
    }

    @Override
    public void addKeyListener(CPCanvas.KeyListener listener) {
        handler.addKeyListener(listener);
    }

    @Override
    public void addContextMenuListener(CPCanvas.ContextMenuListener listener) {
        handler.addContextMenuListener(listener);
    }

    public final class NativeComponent extends JComponent {
        private static final long serialVersionUID = 1L;
        /**
         * The key that updateUI looks up in the UIManager defaults.
         */
        public static final String uiClassID = "TreePlotUI";

        public NativeComponent() {
            // Called here so a UI is installed before the component is first shown.
            updateUI();
        }

        public SwingTreePlotView<N, Row, Column> getTreeMapView() {
            // Gives code that holds only the component the view that owns it.
            return SwingTreePlotView.this;
        }

        /**
         * The UI registered under "TreePlotUI" when the look and feel has one, else the basic one.
         */
        @Override
        public void updateUI() {
            if (UIManager.get(getUIClassID()) != null) {
                // UIManager.getUI finds the UI class through getUIClassID; the cast fails if the
                // registered class is not a TreePlotUI.
                setUI((TreePlotUI) UIManager.getUI(this));
            } else {
                setUI(new BasicTreePlotUI());
            }
        }

        @Override
        public String getUIClassID() {
            return uiClassID;
        }
    }
}
