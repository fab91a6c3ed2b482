/*
 * Maps each drawing primitive to a java.awt.geom shape and passes it to the subclass's stroke or
 * fill. Those methods then paint with the fill and stroke fields kept here. The colour setters
 * store only the native colour, so subclasses work with toolkit paints directly. Label measurement
 * is deferred to labelSize, and the images made here are ARGB buffers of at least one pixel on
 * each side.
 */
package com.daltevex.treemap.crossplatform;

import com.daltevex.igraphics.CPColor;
import com.daltevex.labeling.EnhancedLabel;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;

/**
 * What the toolkits' TGraphics share: fill and stroke paints ({@code P}, a null one draws nothing),
 * every outline and area drawn as an AWT shape through {@link #stroke} and {@link #fill}, and
 * label sizes measured when asked through {@link #labelSize}.
 */
public abstract class AbstractShapeTGraphics<P, Color extends P, Font> extends AbstractTGraphics<Color, Font> {

    /**
     * Typed P rather than Color, so a subclass can keep any paint of its toolkit here.
     */
    protected P fill;
    protected P stroke;
    private boolean paintingForPrint;

    /**
     * Both paints start as the given black, so drawing before any colour is set still shows.
     */
    protected AbstractShapeTGraphics(P black) {
        fill = black;
        stroke = black;
    }

    /**
     * The label's size when it wraps at the given width.
     */
    protected abstract Dimension labelSize(EnhancedLabel<Color, Font> label, int width);

    /**
     * Measures the label as it is when asked, wrapping at the given width.
     */
    @Override
    public PreferredSize sizeLabel(final EnhancedLabel<Color, Font> label, final int width, final int height) {
        // Every query measures again through labelSize, so the sizes follow later changes to the
        // label; only the width limits the wrapping.
        return new PreferredSize() {
            @Override
            public Dimension getPreferredSize() {
                return labelSize(label, width);
            }

            @Override
            public double getPreferredHeight() {
                return getPreferredSize().getHeight();
            }

            @Override
            public Dimension getMaximumSize() {
                return getPreferredSize();
            }

            @Override
            public Dimension getMinimumSize() {
                // Keeps the preferred height but lets the width shrink to zero; a label measured
                // at 120x30 gives a minimum of 0x30.
                return new Dimension(0, getPreferredSize().height);
            }
        };
    }

    @Override
    public void setFill(CPColor<Color> color) {
        // Unwraps the cross-platform colour into its native value; a null colour clears the paint.
        fill = color != null ? color.getNativeColor() : null;
    }

    @Override
    public void setStroke(CPColor<Color> color) {
        stroke = color != null ? color.getNativeColor() : null;
    }

    @Override
    public void setColor(CPColor<Color> color) {
        // Sets both paints, so the next fill and the next stroke use the same colour.
        setFill(color);
        setStroke(color);
    }

    /**
     * Fills stay flat.
     */
    @Override
    public void setRadialGradient() {
    }

    @Override
    public boolean isPaintingForPrint() {
        return paintingForPrint;
    }

    @Override
    public void setPaintingForPrint(boolean paintingForPrint) {
        this.paintingForPrint = paintingForPrint;
    }

    @Override
    public void fillText(String text, int x, int y) {
        // Widens the position to float and passes it to the float overload.
        fillText(text, (float) x, (float) y);
    }

    @Override
    public void strokeLine(int x1, int y1, int x2, int y2) {
        stroke(new Line2D.Double(x1, y1, x2, y2));
    }

    @Override
    public void fillRect(int x, int y, int width, int height) {
        // Builds an integer AWT Rectangle, which covers the same area as the double overload given
        // whole numbers.
        fill(new Rectangle(x, y, width, height));
    }

    @Override
    public void strokeRect(double x, double y, double width, double height) {
        stroke(new Rectangle2D.Double(x, y, width, height));
    }

    @Override
    public void fillRect(double x, double y, double width, double height) {
        fill(new Rectangle2D.Double(x, y, width, height));
    }

    @Override
    public void strokeRoundRect(double x, double y, double width, double height, double arcWidth, double arcHeight) {
        stroke(new RoundRectangle2D.Double(x, y, width, height, arcWidth, arcHeight));
    }

    @Override
    public void fillRoundRect(double x, double y, double width, double height, double arcWidth, double arcHeight) {
        fill(new RoundRectangle2D.Double(x, y, width, height, arcWidth, arcHeight));
    }

    @Override
    public void drawOval(int x, int y, int width, int height) {
        stroke(new Ellipse2D.Double(x, y, width, height));
    }

    @Override
    public void fillOval(int x, int y, int width, int height) {
        fill(new Ellipse2D.Double(x, y, width, height));
    }

    @Override
    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        // OPEN draws only the curve, with no lines back to the centre, unlike the PIE wedge that
        // fillArc fills.
        stroke(new Arc2D.Double(x, y, width, height, startAngle, arcAngle, Arc2D.OPEN));
    }

    @Override
    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        fill(new Arc2D.Double(x, y, width, height, startAngle, arcAngle, Arc2D.PIE));
    }

    @Override
    public void drawPolygon(int[] xs, int[] ys, int n) {
        // Uses the first n points of xs and ys; AWT's Polygon throws if n is negative or larger
        // than either array.
        stroke(new java.awt.Polygon(xs, ys, n));
    }

    @Override
    public void fillPolygon(int[] xs, int[] ys, int n) {
        fill(new java.awt.Polygon(xs, ys, n));
    }

    @Override
    public BufferedImage createImage(int width, int height) {
        // Raises each side to at least 1, because BufferedImage rejects a zero or negative size; a
        // request for 0x50 gives a 1x50 image.
        return new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
    }
}
