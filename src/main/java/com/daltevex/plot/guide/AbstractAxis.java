package com.daltevex.plot.guide;

import com.daltevex.igraphics.CPFont;
import com.daltevex.igraphics.CPFontFactory;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.IHeadless;
import com.daltevex.transform.OneDScreenTransform;

import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * The base class of axes: fonts, insets and visibility, and the drawing of ticks and labels along
 * one edge of a guide.
 */
public abstract class AbstractAxis<Color, Font> {
    /**
     * Length of a major tick mark in pixels; minor marks are half as long.
     */
    public static final int TICK_LENGTH = 4;

    /**
     * Measures text without drawing it.
     */
    protected final IHeadless<Font> headless;

    private final String label;
    private final CPFont<Font> labelFont;
    private final CPFont<Font> tickLabelFont;
    private final RectangleInsets labelInsets = new RectangleInsets(3, 3, 3, 3);
    private final RectangleInsets tickLabelInsets = new RectangleInsets(2, 4, 2, 4);
    private boolean visible = true;
    private boolean tickLabelsVisible = true;

    /**
     * @param label the axis label (<code>null</code> for none)
     */
    protected AbstractAxis(CPFontFactory<Font> fontFactory, IHeadless<Font> headless, String label) {
        this.headless = headless;
        this.label = label;
        this.labelFont = fontFactory.createDefaultFont();
        this.tickLabelFont = labelFont.deriveFontSize(10);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isTickLabelsVisible() {
        return tickLabelsVisible;
    }

    public void setTickLabelsVisible(boolean tickLabelsVisible) {
        this.tickLabelsVisible = tickLabelsVisible;
    }

    public CPFont<Font> getTickLabelFont() {
        return tickLabelFont;
    }

    public RectangleInsets getTickLabelInsets() {
        return tickLabelInsets;
    }

    /**
     * The space the axis label takes with its insets, turned a quarter for left and right edges;
     * empty without a label.
     */
    protected Rectangle2D getLabelEnclosure(IGraphics g, RectangleEdge edge) {
        if (label == null || label.isEmpty()) {
            return new Rectangle2D.Double();
        }
        double width = headless.getStringWidth(g, labelFont, label) + labelInsets.getLeft() + labelInsets.getRight();
        double height = headless.getStringHeight(g, labelFont, label) + labelInsets.getTop() + labelInsets.getBottom();
        return RectangleEdge.isLeftOrRight(edge) ? new Rectangle2D.Double(0, 0, height, width) : new Rectangle2D.Double(0, 0, width, height);
    }

    /**
     * Chooses the ticks for the current range laid over the given area.
     */
    public abstract List<ValueTick> refreshTicks(IGraphics g, Rectangle2D dataArea, RectangleEdge edge);

    /**
     * Draws the axis line, tick marks, tick labels and label in a guide of the given size lying
     * along the edge of the plot, the ticks placed by the transform. The edge side next to the plot
     * is the top of a bottom guide, the right side of a left guide, and so on.
     */
    public void draw(IGraphics g, OneDScreenTransform transform, RectangleEdge edge, double width, double height) {
        if (!isVisible()) {
            return;
        }
        double low = transform.worldToScreenPrecise(transform.getWorldMin());
        double high = transform.worldToScreenPrecise(transform.getWorldMax());
        boolean horizontal = RectangleEdge.isTopOrBottom(edge);
        boolean far = edge == RectangleEdge.Top || edge == RectangleEdge.Left;
        double thickness = horizontal ? height : width;
        double base = far ? thickness : 0;
        double outward = far ? -1 : 1;
        Rectangle2D dataArea = horizontal
                ? new Rectangle2D.Double(Math.min(low, high), 0, Math.abs(high - low), height)
                : new Rectangle2D.Double(0, Math.min(low, high), width, Math.abs(high - low));
        List<ValueTick> ticks = refreshTicks(g, dataArea, edge);

        line(g, horizontal, base, low, base, high);
        g.setFont(tickLabelFont);
        double labelOffset = TICK_LENGTH + (horizontal ? tickLabelInsets.getTop() : tickLabelInsets.getLeft());
        for (ValueTick tick : ticks) {
            double position = transform.worldToScreenPrecise(tick.getValue());
            boolean major = tick.getText() != null && !tick.getText().isEmpty();
            line(g, horizontal, base, position, base + outward * (major ? TICK_LENGTH : TICK_LENGTH / 2), position);
            if (major && isTickLabelsVisible()) {
                double textWidth = headless.getStringWidth(g, tickLabelFont, tick.getText());
                double across = base + outward * labelOffset;
                if (horizontal) {
                    g.setTextBaseline(far ? IGraphics.TextBaseline.Bottom : IGraphics.TextBaseline.Top);
                    g.drawString(tick.getText(), (float) (position - textWidth / 2), (float) across);
                } else {
                    g.setTextBaseline(IGraphics.TextBaseline.Middle);
                    g.drawString(tick.getText(), (float) (far ? across - textWidth : across), (float) position);
                }
            }
        }
        if (label != null && !label.isEmpty()) {
            drawLabel(g, horizontal, far, thickness, (low + high) / 2);
        }
    }

    /**
     * Draws the label centred along the guide at its outer side, reading upwards on left and right
     * edges.
     */
    private void drawLabel(IGraphics g, boolean horizontal, boolean far, double thickness, double middle) {
        g.setFont(labelFont);
        g.setTextBaseline(far ? IGraphics.TextBaseline.Top : IGraphics.TextBaseline.Bottom);
        float textWidth = headless.getStringWidth(g, labelFont, label);
        float across = (float) (far ? labelInsets.getTop() : thickness - labelInsets.getBottom());
        if (horizontal) {
            g.drawString(label, (float) middle - textWidth / 2, across);
        } else {
            g.translate((int) across, (int) middle);
            g.rotate(-Math.PI / 2);
            g.drawString(label, -textWidth / 2, 0);
            g.rotate(Math.PI / 2);
            g.translate(-(int) across, -(int) middle);
        }
    }

    /**
     * A line given across and along the guide.
     */
    private static void line(IGraphics g, boolean horizontal, double across1, double along1, double across2, double along2) {
        if (horizontal) {
            g.drawLine(along1, across1, along2, across2);
        } else {
            g.drawLine(across1, along1, across2, along2);
        }
    }
}
