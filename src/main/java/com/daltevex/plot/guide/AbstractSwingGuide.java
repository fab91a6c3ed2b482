/*
 * Draws an axis in a Swing component in its foreground colour, measuring and painting from the
 * current world range of the coordinate axis transform. A transform change, a new transform or a
 * new axis each calls changed, which revalidates and repaints the guide. Once setPanel has been
 * called, it also revalidates the holding panel so that its layout picks up the new thickness. Its
 * preferred size runs along the edge for the transform's screen size, and across it for the space
 * the axis reserves plus the tick length.
 */
package com.daltevex.plot.guide;

import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.format.swing.SwingFormatFactory;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.swing.SwingColor;
import com.daltevex.igraphics.swing.SwingIGraphics;
import com.daltevex.igraphics.swing.SwingIHeadless;
import com.daltevex.plot.AxisPlotPanel;
import com.daltevex.transform.OneDScreenTransform;
import com.daltevex.transform.ScreenTransformEvent;
import com.daltevex.transform.ScreenTransformListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * A Swing guide: a component beside the plot painting the ticks of its axis (a number axis unless
 * another is set) where the coordinate axis places them. Its thickness across the plot edge is the
 * space the tick labels need; it repaints and lays out again whenever the transform changes.
 */
public abstract class AbstractSwingGuide extends JComponent implements Guide<JComponent, Color, Font> {
    private final Type type;
    private final RectangleEdge edge;
    private OneDScreenTransform coordinateAxis;
    private ValueAxis<Color, Font> axis;
    private AxisPlotPanel<JComponent> panel;
    private final GridRenderer gridRenderer = new DefaultGridRenderer();

    private final ScreenTransformListener transformListener = new ScreenTransformListener() {
        public void transformChanged(ScreenTransformEvent event) {
            changed();
        }
    };

    protected AbstractSwingGuide(Type type, OneDScreenTransform coordinateAxis) {
        this.type = type;
        // Type constant names must match edge constant names, otherwise valueOf throws
        // IllegalArgumentException.
        this.edge = RectangleEdge.valueOf(type.name());
        this.axis = new NumberAxis<Color, Font>(SwingFactory.getInstance(), new SwingIHeadless(), SwingFormatFactory.getInstance());
        // Called last because it registers the listener and triggers a first revalidate and
        // repaint.
        setCoordinateAxis(coordinateAxis);
    }

    public Type getType() {
        return type;
    }

    public void setCoordinateAxis(OneDScreenTransform coordinateAxis) {
        if (this.coordinateAxis != null) {
            // Detaching from the old transform stops its changes from reaching this guide.
            this.coordinateAxis.removeScreenTransformListener(transformListener);
        }
        this.coordinateAxis = coordinateAxis;
        if (coordinateAxis != null) {
            coordinateAxis.addScreenTransformListener(transformListener);
        }
        changed();
    }

    public void setAxis(ValueAxis<Color, Font> axis) {
        this.axis = axis;
        changed();
    }

    /**
     * The panel holding the guide, laid out again when the guide changes.
     */
    public void setPanel(AxisPlotPanel<JComponent> panel) {
        this.panel = panel;
    }

    private void changed() {
        revalidate();
        repaint();
        if (panel != null) {
            // The panel's layout reads the guide's preferred size, so it must run again for a new
            // thickness to take effect.
            panel.getNativeComponent().revalidate();
        }
    }

    public void drawGrid(IGraphics g, Dimension size) {
        if (coordinateAxis != null) {
            gridRenderer.drawGrid(g, type, coordinateAxis, axis, GridLineRenderer.ACROSS, size);
        }
    }

    /**
     * The thickness the guide needs for ticks and labels, for a plot in the given area.
     *
     * @param g a graphics to measure text with, or null
     */
    public double computeSpace(Graphics g, Rectangle plotArea) {
        if (coordinateAxis == null) {
            return 0;
        }
        AxisSpace space = new AxisSpace();
        axis.setRange(coordinateAxis.getWorldMin(), coordinateAxis.getWorldMax());
        // A non-null Graphics is cast to Graphics2D for wrapping; null is passed on as is.
        axis.reserveSpace(g != null ? new SwingIGraphics((Graphics2D) g) : null, plotArea, edge, space);
        return space.get(edge) + AbstractAxis.TICK_LENGTH;
    }

    @Override
    public Dimension getPreferredSize() {
        // An explicitly set preferred size wins, and without a transform the usual component
        // sizing applies.
        if (isPreferredSizeSet() || coordinateAxis == null) {
            return super.getPreferredSize();
        }
        int length = coordinateAxis.getScreenSize();
        boolean horizontal = RectangleEdge.isTopOrBottom(edge);
        // For example, a bottom guide on a transform 500 pixels long that needs 23.2 pixels across
        // gets 500 by 24.
        int thickness = (int) Math.ceil(computeSpace(null, horizontal ? new Rectangle(0, 0, length, 0) : new Rectangle(0, 0, 0, length)));
        return horizontal ? new Dimension(length, thickness) : new Dimension(thickness, length);
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        // Opaque components must cover their whole area, so the background is filled first.
        if (isOpaque()) {
            graphics.setColor(getBackground());
            graphics.fillRect(0, 0, getWidth(), getHeight());
        }
        if (coordinateAxis != null) {
            // A copy of the Graphics keeps the font, colour and rotation set while drawing from
            // leaking into other components; it is disposed even if drawing throws.
            Graphics2D g2 = (Graphics2D) graphics.create();
            try {
                SwingIGraphics g = new SwingIGraphics(g2);
                g.setColor(new SwingColor(getForeground()));
                axis.setRange(coordinateAxis.getWorldMin(), coordinateAxis.getWorldMax());
                axis.draw(g, coordinateAxis, edge, getWidth(), getHeight());
            } finally {
                g2.dispose();
            }
        }
    }

    public JComponent getNativeComponent() {
        return this;
    }

    public void setStyleClass(String... styleClasses) {
        AbstractSwingComponent.setStyleClass(this, styleClasses);
    }
}
