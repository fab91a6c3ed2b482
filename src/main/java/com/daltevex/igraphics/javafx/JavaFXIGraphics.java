/*
 * Turns the toolkit-neutral drawing calls into calls on the JavaFX context. Text measuring goes to
 * JavaFXIHeadless with whatever font the context holds at that moment. Shapes other than
 * rectangles, and the path built with beginPath, moveTo, lineTo and closePath, are copied into the
 * context's own path by trace and then stroked or filled there. A path must be started with
 * beginPath before it is built. It survives stroke and fill, so both can be applied to the same
 * outline.
 */
package com.daltevex.igraphics.javafx;

import com.daltevex.igraphics.AbstractIGraphics;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPFont;
import com.daltevex.igraphics.CPFontMetrics;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.Shape;

import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;

import javafx.geometry.Bounds;
import javafx.geometry.VPos;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.shape.FillRule;
import javafx.scene.shape.StrokeLineCap;
import javafx.scene.shape.StrokeLineJoin;
import javafx.scene.text.Font;

/**
 * Adapts the platform-neutral drawing calls onto one JavaFX {@link GraphicsContext}. Line width,
 * colour, font and transform live on that context; only the text baseline and the current path are
 * kept here, so a shape drawn between {@link #beginPath()} and {@link #fill()} leaves the path as
 * it was.
 */
public class JavaFXIGraphics extends AbstractIGraphics<Color, Font> {
    /**
     * Width, dashes, colour, font and transform are set straight on this context, so other code
     * drawing on it shares them.
     */
    private final GraphicsContext context;
    /**
     * Alphabetic maps to VPos.BASELINE, so y in drawString is the baseline until setTextBaseline
     * is called.
     */
    private TextBaseline baseline = TextBaseline.Alphabetic;
    /**
     * Starts empty, so stroke or fill before any beginPath traces an empty outline.
     */
    private Path2D.Double path = new Path2D.Double();

    public JavaFXIGraphics(GraphicsContext context) {
        this.context = context;
        // Butt caps and miter joins are set once here and hold until something else changes them
        // on the context.
        context.setLineCap(StrokeLineCap.BUTT);
        context.setLineJoin(StrokeLineJoin.MITER);
    }

    @Override
    public double getLineWidth() {
        return context.getLineWidth();
    }

    /**
     * Drops a dash pattern set by {@link #setLineDash}, as a new Swing stroke does.
     */
    @Override
    public void setLineWidth(double lineWidth) {
        context.setLineWidth(lineWidth);
        // An empty dash list gives solid lines.
        context.setLineDashes();
    }

    /**
     * Dashed lines are 1 unit wide, so a width set by {@link #setLineWidth} is lost.
     */
    @Override
    public void setLineDash(float[] dashPattern) {
        // A null pattern becomes an empty array, so setLineDash(null) gives solid lines of width
        // 1; the floats are widened because the context takes doubles.
        double[] dashes = new double[dashPattern != null ? dashPattern.length : 0];
        for (int i = 0; i < dashes.length; i++) {
            dashes[i] = dashPattern[i];
        }
        context.setLineWidth(1);
        context.setLineDashes(dashes);
    }

    @Override
    public void setGlobalAlpha(double alpha) {
        context.setGlobalAlpha(alpha);
    }

    /**
     * The context's fill, or null when it fills with a gradient or pattern.
     */
    @Override
    public CPColor<Color> getColor() {
        Paint fill = context.getFill();
        // A new wrapper is made on each call.
        return fill instanceof Color ? new JavaFXColor((Color) fill) : null;
    }

    /**
     * Lines and fills both take the colour.
     */
    @Override
    public void setColor(CPColor<Color> color) {
        // Fill and stroke both get the colour, so later draw, fill and drawString calls all use
        // it.
        context.setFill(color.getNativeColor());
        context.setStroke(color.getNativeColor());
    }

    @Override
    public void setFont(CPFont<Font> font) {
        context.setFont(font.getNativeFont());
    }

    /**
     * Only drawString reads this value.
     */
    @Override
    public void setTextBaseline(TextBaseline baseline) {
        this.baseline = baseline;
    }

    @Override
    public Rectangle2D getStringBounds(String text) {
        // Measures in the context's current font, so the font has to be set before this call.
        return JavaFXIHeadless.stringBounds(context.getFont(), text);
    }

    @Override
    public float getStringWidth(String text) {
        // Null text gives 0 without measuring.
        return text != null ? (float) JavaFXIHeadless.measure(context.getFont(), text).getWidth() : 0;
    }

    @Override
    public float getStringHeight(String text) {
        return text != null ? (float) JavaFXIHeadless.measure(context.getFont(), text).getHeight() : 0;
    }

    @Override
    public double getAscent() {
        // Measuring the empty string gives the line's bounds; their top lies above the baseline,
        // so it is negated, for example minY -12 gives an ascent of 12.
        return -JavaFXIHeadless.measure(context.getFont(), "").getMinY();
    }

    @Override
    public double getDescent() {
        // The bottom of the line's bounds is the depth below the baseline.
        return JavaFXIHeadless.measure(context.getFont(), "").getMaxY();
    }

    /**
     * Metrics of the font the context has now; later font changes are not reflected.
     */
    @Override
    public CPFontMetrics getFontMetrics() {
        final Font font = context.getFont();
        final Bounds line = JavaFXIHeadless.measure(font, "");
        return new CPFontMetrics<Font>() {
            @Override
            public float getHeight() {
                return (float) line.getHeight();
            }

            @Override
            public int getAscent() {
                // Rounded to an int, so a top of -11.6 gives 12.
                return (int) Math.round(-line.getMinY());
            }

            @Override
            public Rectangle2D getStringBounds(String text) {
                return JavaFXIHeadless.stringBounds(font, text);
            }
        };
    }

    /**
     * y names the line that {@link #setTextBaseline} chose; Hanging and Ideographic are not
     * supported.
     */
    @Override
    public void drawString(String text, float x, float y) {
        // The stored baseline is applied to the context on every call, because setTextBaseline
        // only records it.
        switch (baseline) {
            case Alphabetic:
                context.setTextBaseline(VPos.BASELINE);
                break;
            case Top:
                context.setTextBaseline(VPos.TOP);
                break;
            case Bottom:
                context.setTextBaseline(VPos.BOTTOM);
                break;
            case Middle:
                context.setTextBaseline(VPos.CENTER);
                break;
            default:
                // Hanging and Ideographic end here and throw before any text is drawn.
                throw new UnsupportedOperationException(baseline.name());
        }
        context.fillText(text, x, y);
    }

    /**
     * A null shape draws nothing.
     */
    @Override
    public void draw(Shape shape) {
        // Rectangles go straight to strokeRect and skip trace, so the context's path and fill rule
        // are left untouched.
        if (shape instanceof Rectangle2D) {
            Rectangle2D r = (Rectangle2D) shape;
            context.strokeRect(r.getX(), r.getY(), r.getWidth(), r.getHeight());
        } else if (shape != null) {
            // The iterator is asked for untransformed coordinates; the context's own transform
            // still applies when stroking.
            trace(shape.getPathIterator(null));
            context.stroke();
        }
    }

    @Override
    public void fill(Shape shape) {
        // Same split as draw: rectangles use fillRect, and other shapes are traced with their
        // winding rule as the fill rule.
        if (shape instanceof Rectangle2D) {
            Rectangle2D r = (Rectangle2D) shape;
            context.fillRect(r.getX(), r.getY(), r.getWidth(), r.getHeight());
        } else if (shape != null) {
            trace(shape.getPathIterator(null));
            context.fill();
        }
    }

    @Override
    public void drawLine(int x1, int y1, int x2, int y2) {
        context.strokeLine(x1, y1, x2, y2);
    }

    @Override
    public void drawLine(double x1, double y1, double x2, double y2) {
        context.strokeLine(x1, y1, x2, y2);
    }

    @Override
    public void drawRectange(int x, int y, int width, int height) {
        context.strokeRect(x, y, width, height);
    }

    @Override
    public void fillRectangle(int x, int y, int width, int height) {
        context.fillRect(x, y, width, height);
    }

    @Override
    public void translate(int x, int y) {
        context.translate(x, y);
    }

    /**
     * @param theta radians
     */
    @Override
    public void rotate(double theta) {
        // The context takes degrees, so π/2 becomes 90.
        context.rotate(Math.toDegrees(theta));
    }

    @Override
    public void beginPath() {
        // A fresh Path2D.Double uses the non-zero winding rule, so trace fills it with NON_ZERO.
        path = new Path2D.Double();
    }

    @Override
    public void moveTo(double x, double y) {
        path.moveTo(x, y);
    }

    @Override
    public void lineTo(double x, double y) {
        path.lineTo(x, y);
    }

    @Override
    public void closePath() {
        path.closePath();
    }

    @Override
    public void stroke() {
        // The path is not cleared here, so stroke followed by fill paints the same outline.
        trace(path.getPathIterator(null));
        context.stroke();
    }

    @Override
    public void fill() {
        trace(path.getPathIterator(null));
        context.fill();
    }

    /**
     * Makes the outline the context's current path, with its winding rule as the fill rule.
     */
    private void trace(PathIterator iterator) {
        // The fill rule stays on the context after this, so later fills of other paths also use
        // it.
        context.setFillRule(iterator.getWindingRule() == PathIterator.WIND_EVEN_ODD ? FillRule.EVEN_ODD : FillRule.NON_ZERO);
        context.beginPath();
        // Room for up to three points: a quadratic segment uses four entries and a cubic uses six.
        double[] c = new double[6];
        for (; !iterator.isDone(); iterator.next()) {
            switch (iterator.currentSegment(c)) {
                case PathIterator.SEG_MOVETO:
                    context.moveTo(c[0], c[1]);
                    break;
                case PathIterator.SEG_LINETO:
                    context.lineTo(c[0], c[1]);
                    break;
                case PathIterator.SEG_QUADTO:
                    context.quadraticCurveTo(c[0], c[1], c[2], c[3]);
                    break;
                case PathIterator.SEG_CUBICTO:
                    context.bezierCurveTo(c[0], c[1], c[2], c[3], c[4], c[5]);
                    break;
                case PathIterator.SEG_CLOSE:
                    context.closePath();
                    break;
            }
        }
    }
}
