/*
 * Arranges a plot with four side panels around it, using its own layout manager, which sizes each
 * side panel from its preferred thickness and gives the plot whatever space is left. The
 * constructor files each given guide both into its area and into a map by type. The show-guide
 * setters use that map to toggle only the guide, while the whole-area setters hide a side panel,
 * which then takes no space. Components added later go directly into the side panels, and their
 * box layouts stack them.
 */
package com.daltevex.plot;

import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.plot.guide.Guide;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Swing axis plot panel: the plot in the middle, the axis areas beside it at their preferred
 * thickness and as long as the plot (the corners stay empty), so a bottom guide starts at the
 * plot's left edge. Each guide goes to the area its type names.
 */
public class SwingAxisPlotPanel extends JPanel implements AxisPlotPanel<JComponent> {
    private final JPanel top = new JPanel();
    private final JPanel bottom = new JPanel();
    private final JPanel left = new JPanel();
    private final JPanel right = new JPanel();
    /**
     * Only guides passed to the constructor are recorded here, so the show-guide setters do
     * nothing for an area without one.
     */
    private final Map<Guide.Type, JComponent> guides = new EnumMap<Guide.Type, JComponent>(Guide.Type.class);
    private JComponent plot;

    public SwingAxisPlotPanel() {
        this(null, null);
    }

    /**
     * @param xGuide the guide above or below the plot, or null
     * @param yGuide the guide left or right of the plot, or null
     */
    public SwingAxisPlotPanel(Guide<JComponent, ?, ?> xGuide, Guide<JComponent, ?, ?> yGuide) {
        setLayout(new AxisPlotLayout());
        // Top and bottom stack their components vertically, and left and right place them side by
        // side, so each area grows in thickness as components are added.
        top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));
        bottom.setLayout(new BoxLayout(bottom, BoxLayout.Y_AXIS));
        left.setLayout(new BoxLayout(left, BoxLayout.X_AXIS));
        right.setLayout(new BoxLayout(right, BoxLayout.X_AXIS));
        for (Guide<JComponent, ?, ?> guide : Arrays.asList(xGuide, yGuide)) {
            if (guide != null) {
                guides.put(guide.getType(), guide.getNativeComponent());
                getArea(guide.getType()).add(guide.getNativeComponent());
            }
        }
        // The areas are added before any plot; the layout reads both the areas and the plot from
        // fields, not from the order of children.
        add(top);
        add(left);
        add(right);
        add(bottom);
    }

    private JPanel getArea(Guide.Type type) {
        switch (type) {
            case Top:
                return top;
            case Bottom:
                return bottom;
            case Left:
                return left;
            // Right, and any other type, falls here.
            default:
                return right;
        }
    }

    private void showGuide(Guide.Type type, boolean show) {
        JComponent guide = guides.get(type);
        if (guide != null) {
            guide.setVisible(show);
        }
    }

    public void addComponent(JComponent plot) {
        // The previous plot is taken out, so only one plot is laid out in the middle.
        if (this.plot != null) {
            remove(this.plot);
        }
        this.plot = plot;
        add(plot);
        // The plot's bounds are set only in layoutContainer, so a new plot appears once layout
        // runs again.
        revalidate();
    }

    public JComponent getLeftYAxisContainer() {
        return left;
    }

    public JComponent getBottomTimeAxisContainer() {
        return bottom;
    }

    public void addTopTimeAxisComponent(JComponent component) {
        top.add(component);
        top.revalidate();
    }

    public void addRightYAxisComponent(JComponent component) {
        right.add(component);
        right.revalidate();
    }

    public void setShowTopTimeAxis(boolean show) {
        showGuide(Guide.Type.Top, show);
    }

    public void setShowBottomTimeAxis(boolean show) {
        showGuide(Guide.Type.Bottom, show);
    }

    public void setShowLeftYAxis(boolean show) {
        showGuide(Guide.Type.Left, show);
    }

    public void setTopAxisVisible(boolean visible) {
        top.setVisible(visible);
    }

    public void setBottomAxisVisible(boolean visible) {
        bottom.setVisible(visible);
    }

    public void setLeftAxisVisible(boolean visible) {
        left.setVisible(visible);
    }

    public void setRightAxisVisible(boolean visible) {
        right.setVisible(visible);
    }

    public JComponent getNativeComponent() {
        return this;
    }

    public void setStyleClass(String... styleClasses) {
        AbstractSwingComponent.setStyleClass(this, styleClasses);
    }

    /**
     * Lays the areas out around the plot, each area at its preferred thickness when visible.
     */
    private final class AxisPlotLayout implements LayoutManager {
        private int thickness(Component area, boolean horizontal) {
            // A hidden area takes no space, which lets the plot stretch over it.
            if (!area.isVisible()) {
                return 0;
            }
            Dimension size = area.getPreferredSize();
            return horizontal ? size.height : size.width;
        }

        public void layoutContainer(Container parent) {
            int topHeight = thickness(top, true);
            int bottomHeight = thickness(bottom, true);
            int leftWidth = thickness(left, false);
            int rightWidth = thickness(right, false);
            // Max with 0 keeps the plot from getting a negative size when the areas are thicker
            // than the panel. For example, in a 400 by 300 panel with left 50 wide, bottom 30
            // high, and top and right hidden, the plot gets (50, 0, 350, 270) and the bottom area
            // gets (50, 270, 350, 30).
            int width = Math.max(0, getWidth() - leftWidth - rightWidth);
            int height = Math.max(0, getHeight() - topHeight - bottomHeight);
            top.setBounds(leftWidth, 0, width, topHeight);
            bottom.setBounds(leftWidth, topHeight + height, width, bottomHeight);
            left.setBounds(0, topHeight, leftWidth, height);
            right.setBounds(leftWidth + width, topHeight, rightWidth, height);
            if (plot != null) {
                plot.setBounds(leftWidth, topHeight, width, height);
            }
        }

        public Dimension preferredLayoutSize(Container parent) {
            // Without a plot its part is zero, so the preferred size covers just the areas.
            Dimension plotSize = plot != null ? plot.getPreferredSize() : new Dimension();
            return new Dimension(thickness(left, false) + plotSize.width + thickness(right, false),
                    thickness(top, true) + plotSize.height + thickness(bottom, true));
        }

        public Dimension minimumLayoutSize(Container parent) {
            return new Dimension();
        }

        /**
         * Empty, since the layout reads its components from fields instead of tracking what is
         * added.
         */
        public void addLayoutComponent(String name, Component component) {
        }

        public void removeLayoutComponent(Component component) {
        }
    }
}
