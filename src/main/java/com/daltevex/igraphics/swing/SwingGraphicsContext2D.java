/*
 * Implements a canvas-style drawing API on Java2D: callers set colour, line width, transform and
 * font on the current Graphics2D, build a path with beginPath and the path methods, then fill,
 * stroke or clip it. save and restore keep a stack of Graphics2D objects, so state changes between
 * them act on a copy. The path stays in place across fill, stroke and clip until beginPath starts
 * a new one.
 */
package com.daltevex.igraphics.swing;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPTextMetrics;
import com.daltevex.igraphics.GraphicsContext2D;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.Stack;

public class SwingGraphicsContext2D implements GraphicsContext2D<Color, Font> {
    /**
     * Graphics2D objects set aside by save; the top one is what restore returns to.
     */
    private final Stack<Graphics2D> stack = new Stack<Graphics2D>();
    private Graphics2D gc;
    /**
     * Null until beginPath, so any path method called first throws NullPointerException.
     */
    private GeneralPath path = null;
    private CPColor<Color> fill;
    private CPColor<Color> stroke;

    public SwingGraphicsContext2D(Graphics2D gc) {
        this.gc = gc;
    }

    public CPTextMetrics getTextMetrics(String text) {
        return new SwingTextMetrics(gc, text);
    }

    public void drawGradient(CPColor<Color> color1, CPColor<Color> color2, double x, double y, double w, double h, boolean isVertical) {
        if (isVertical) {
            // The gradient spans the rectangle's own height or width; the other axis is fixed at
            // 0, which has no effect because the colour varies along one axis only. setPaint
            // replaces the colour from setFill or setStroke, so later fills use the gradient until
            // one of them is called again.
            gc.setPaint(new GradientPaint(0, (float) y, color1.getNativeColor(), 0, (float) (y + h), color2.getNativeColor()));
            gc.fill(new Rectangle2D.Double(x, y, w, h));
        } else {
            gc.setPaint(new GradientPaint((float) x, 0, color1.getNativeColor(), (float) (x + w), 0, color2.getNativeColor()));
            gc.fill(new Rectangle2D.Double(x, y, w, h));
        }
    }

    public void save() {
        // The old Graphics2D is kept and a copy from create becomes current, so transform, clip,
        // colour and composite changes end at restore.
        stack.push(gc);
        gc = (Graphics2D) gc.create();
    }

    public void restore() {
        // The copy is disposed and the saved one reinstated; each restore needs an earlier save,
        // or Stack.pop throws EmptyStackException.
        gc.dispose();
        gc = stack.pop();
    }

    public void translate(double x, double y) {
        gc.translate(x, y);
    }

    public void scale(double x, double y) {
        gc.scale(x, y);
    }

    public void rotate(double degrees) {
        // Takes degrees, while Graphics2D.rotate expects radians.
        gc.rotate(Math.toRadians(degrees));
    }

    public void transform(double mxx, double myx, double mxy, double myy, double mxt, double myt) {
        // Arguments follow the AffineTransform constructor order m00, m10, m01, m11, m02, m12, so
        // (1, 0, 0, 1, 5, 0) moves by 5 along x. transform combines with the current transform,
        // whereas setTransform replaces it.
        gc.transform(new AffineTransform(mxx, myx, mxy, myy, mxt, myt));
    }

    public void setTransform(double mxx, double myx, double mxy, double myy, double mxt, double myt) {
        gc.setTransform(new AffineTransform(mxx, myx, mxy, myy, mxt, myt));
    }

    public void setGlobalAlpha(double alpha) {
        // AlphaComposite.getInstance accepts only 0..1 and throws IllegalArgumentException
        // otherwise; the alpha applies to everything drawn afterwards.
        gc.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) alpha));
    }

    public void setFill(CPColor<Color> color) {
        this.fill = color;
        // setFill and setStroke both set the single Graphics2D colour, so whichever ran last
        // colours fills and strokes alike.
        gc.setColor(color.getNativeColor());
    }

    public void setStroke(CPColor<Color> color) {
        this.stroke = color;
        gc.setColor(color.getNativeColor());
    }

    public void setLineWidth(double lw) {
        // A new BasicStroke with default caps and joins replaces the whole stroke, not just its
        // width.
        gc.setStroke(new BasicStroke((float) lw));
    }

    @Override
    public Font getFont() {
        return gc.getFont();
    }

    @Override
    public void setFont(Font f) {
        gc.setFont(f);
    }

    public void fillText(String text, double x, double y) {
        // y is the text baseline, as in Graphics2D.drawString.
        gc.drawString(text, (float) x, (float) y);
    }

    public void beginPath() {
        path = new GeneralPath();
    }

    public void moveTo(double x0, double y0) {
        path.moveTo(x0, y0);
    }

    public void lineTo(double x1, double y1) {
        path.lineTo(x1, y1);
    }

    public void quadraticCurveTo(double xc, double yc, double x1, double y1) {
        path.quadTo(xc, yc, x1, y1);
    }

    public void bezierCurveTo(double xc1, double yc1, double xc2, double yc2, double x1, double y1) {
        path.curveTo(xc1, yc1, xc2, yc2, x1, y1);
    }

    public void rect(double x, double y, double w, double h) {
        // Adds the rectangle as a subpath that returns to its start point without closing, so when
        // stroked the start corner gets line caps rather than a join.
        path.moveTo(x, y);
        path.lineTo(x + w, y);
        path.lineTo(x + w, y + h);
        path.lineTo(x, y + h);
        path.lineTo(x, y);
    }

    public void closePath() {
        path.closePath();
    }

    public void fill() {
        gc.fill(path);
    }

    public void stroke() {
        gc.draw(path);
    }

    public void clip() {
        gc.clip(path);
    }

    public void fillRect(double x, double y, double w, double h) {
        gc.fill(new Rectangle2D.Double(x, y, w, h));
    }

    public void strokeRect(double x, double y, double w, double h) {
        gc.draw(new Rectangle2D.Double(x, y, w, h));
    }

    public void strokeLine(double x1, double y1, double x2, double y2) {
        gc.draw(new Line2D.Double(x1, y1, x2, y2));
    }

    public void fillRoundRect(double x, double y, double w, double h, double arcWidth, double arcHeight) {
        gc.fill(new RoundRectangle2D.Double(x, y, w, h, arcWidth, arcHeight));
    }
}
