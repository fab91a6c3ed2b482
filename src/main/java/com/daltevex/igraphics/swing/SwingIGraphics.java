/*
 * Adapts a java.awt Graphics2D to the AbstractIGraphics drawing API by turning the library's
 * shapes, colors, fonts and text baselines into AWT calls. When given null, the constructor uses a
 * HeadlessGraphics2D instead, and it turns on antialiasing for both shapes and text. Stroke,
 * color, font, composite and transform all live on the wrapped context, so each setter changes
 * what every later draw, fill and text measurement uses. Path drawing works on one current
 * GeneralPath: beginPath must run before moveTo, lineTo, closePath, stroke or fill. Text is placed
 * relative to the stored baseline, which drawString turns into a vertical shift.
 */
package com.daltevex.igraphics.swing;

import com.daltevex.igraphics.AbstractIGraphics;
import com.daltevex.igraphics.Arc2D;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPFont;
import com.daltevex.igraphics.CPFontMetrics;
import com.daltevex.igraphics.Ellipse2D;
import com.daltevex.igraphics.Point;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.LineMetrics;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

public class SwingIGraphics extends AbstractIGraphics<Color, Font> {
    private final Graphics2D context;
    /**
     * Alphabetic is the baseline AWT itself uses, so the default needs no shift in drawString.
     */
    private TextBaseline baseline = TextBaseline.Alphabetic;
    /**
     * Stays null until beginPath, so beginPath is a precondition for every other path method.
     */
    private GeneralPath path;

    public SwingIGraphics(Graphics2D context) {
        if (context != null) {
            this.context = context;
        } else {
            this.context = new HeadlessGraphics2D();
        }

        this.context.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        this.context.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }

    @Override
    public double getLineWidth() {
        // The cast requires the current stroke to be a BasicStroke, which is the only kind
        // setLineWidth and setLineDash install.
        return ((BasicStroke) context.getStroke()).getLineWidth();
    }

    @Override
    public void setLineWidth(double lineWidth) {
        // The whole stroke is replaced, so a dash pattern set earlier by setLineDash is dropped.
        context.setStroke(new BasicStroke((float)lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
    }

    public void setLineDash(float[] dashPattern) {
        // Width is fixed at 1, with miter limit 10 and dash phase 0, so an earlier setLineWidth is
        // undone. An empty array is treated like null and gives a solid line.
        context.setStroke(new BasicStroke(
                1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, dashPattern != null && dashPattern.length > 0 ? dashPattern : null, 0));
    }

    public void setGlobalAlpha(double alpha) {
        // Later drawing is blended over what is already there; AlphaComposite requires alpha in 0
        // to 1.
        context.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)alpha));
    }

    public CPColor<Color> getColor() {
        // Each call wraps the context's current color in a new SwingColor.
        return new SwingColor(context.getColor());
    }

    @Override
    public void setColor(CPColor<Color> color) {
        context.setColor(color.getNativeColor());
    }

    /**
     * Rectangles and arcs are converted to AWT geometry directly, with arc angles passed through
     * unchanged. Any other shape is wrapped in GeometryShape, and null draws nothing.
     */
    public void draw(com.daltevex.igraphics.Shape geometry) {
        if (geometry instanceof com.daltevex.igraphics.Rectangle2D) {
            com.daltevex.igraphics.Rectangle2D r = (com.daltevex.igraphics.Rectangle2D) geometry;
            context.draw(new java.awt.geom.Rectangle2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight()));
        } else if (geometry instanceof Arc2D) {
            Arc2D arc = (Arc2D) geometry;
            context.draw(new java.awt.geom.Arc2D.Double(arc.getX(), arc.getY(), arc.getWidth(), arc.getHeight(), arc.getAngleStart(), arc.getAngleExtent(), arc.getArcType()));
        } else if (geometry != null) {
            context.draw(new GeometryShape(geometry));
        }
    }

    /**
     * Unlike draw, ellipses get a direct conversion here, while arcs and every other shape go
     * through GeometryShape.
     */
    public void fill(com.daltevex.igraphics.Shape geometry) {
        if (geometry instanceof com.daltevex.igraphics.Rectangle2D) {
            com.daltevex.igraphics.Rectangle2D r = (com.daltevex.igraphics.Rectangle2D) geometry;
            context.fill(new java.awt.geom.Rectangle2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight()));
        } else if (geometry instanceof Ellipse2D) {
            Ellipse2D r = (Ellipse2D) geometry;
            context.fill(new java.awt.geom.Ellipse2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight()));
        } else {
            context.fill(new GeometryShape(geometry));
        }
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        context.drawLine(x1, y1, x2, y2);
    }
    /**
     * The double overload keeps fractional coordinates, unlike the int drawLine above.
     */
    public void drawLine(double x1, double y1, double x2, double y2) {
        context.draw(new Line2D.Double(x1, y1, x2, y2));
    }
    public void fillRectangle(int x, int y, int width, int height) {
        context.fillRect(x, y, width, height);
    }

    public void drawRectange(int x, int y, int width, int height) {
        context.drawRect(x, y, width, height);
    }

    public Graphics2D getContext() {
        return context;
    }

    public void drawPoint(Point point) {
        // A point is a 1 by 1 square filled in the current color, extending right and down from
        // (x, y).
        context.fill(new java.awt.geom.Rectangle2D.Double(point.getX(), point.getY(), 1, 1));
    }

    public void setTextBaseline(TextBaseline baseline) {
        this.baseline = baseline;
    }

    @Override
    public void setFont(CPFont<Font> font) {
        context.setFont(font.getNativeFont());
    }

    @Override
    public com.daltevex.igraphics.Rectangle2D getStringBounds(String text) {
        // FontMetrics bounds are measured from the baseline origin, so y is normally negative,
        // about minus the ascent.
        java.awt.geom.Rectangle2D stringBounds = context.getFontMetrics().getStringBounds(text, context);
        return new com.daltevex.igraphics.Rectangle2D.Double(stringBounds.getX(), stringBounds.getY(), stringBounds.getWidth(), stringBounds.getHeight());
    }

    @Override
    public float getStringWidth(String text) {
        if (text != null) {
            // stringWidth returns an integer advance, so the result has no fractional part.
            return context.getFontMetrics().stringWidth(text);
        }
        else {
            return 0;
        }
    }

    @Override
    public float getStringHeight(String text) {
        if (text != null) {
            // LineMetrics height is ascent plus descent plus leading for the current font.
            LineMetrics metrics = context.getFont().getLineMetrics(text, context.getFontRenderContext());
            return metrics.getHeight();
        } else {
            return 0;
        }
    }

    public double getAscent() {
        return context.getFontMetrics().getAscent();
    }

    public double getDescent() {
        return context.getFontMetrics().getDescent();
    }

    public CPFontMetrics getFontMetrics() {
        return new SwingFontMetrics(context);
    }

    public void drawString(final String text, float x, float y) {
        // Swing draws at the alphabetic baseline, so shift y according to the requested baseline
        switch (baseline) {
            case Alphabetic:
                break;
            case Top:
                // The given y is treated as the top of the text, so the baseline moves down by the
                // ascent. With ascent 12 and y 0, the text is drawn at 12.
                y += context.getFontMetrics().getAscent();
                break;
            case Bottom:
                // The given y is the bottom of the descenders, so the baseline moves up by the
                // descent.
                y -= context.getFontMetrics().getDescent();
                break;
            case Middle: {
                FontMetrics fm = context.getFontMetrics();
                LineMetrics lm = fm.getLineMetrics(text, context);
                // This centres ascent plus descent on y. With ascent 12, descent 4 and y 50, the
                // baseline is 50 - 8 + 12 = 54, and the text spans 42 to 58.
                y = y - (lm.getAscent() + lm.getDescent()) / 2 + lm.getAscent();
            }
            break;
            // Hanging and Ideographic have no mapping and throw instead of drawing.
            case Hanging:
                throw new UnsupportedOperationException();
            case Ideographic:
                throw new UnsupportedOperationException();
            default:
                throw new IllegalArgumentException();
        }

        context.drawString(text, x, y);
    }

    public void translate(int x, int y) {
        context.translate(x, y);
    }

    public void rotate(double theta) {
        context.rotate(theta);
    }

    public void beginPath() {
        // Any previous path is discarded.
        path = new GeneralPath();
    }

    public void moveTo(double x, double y) {
        path.moveTo(x, y);
    }

    public void lineTo(double x, double y) {
        path.lineTo(x, y);
    }

    public void closePath() {
        path.closePath();
    }

    public void stroke() {
        // Neither stroke nor fill clears the path, so the same path can be stroked and then
        // filled.
        context.draw(path);
    }

    public void fill() {
        context.fill(path);
    }
}
