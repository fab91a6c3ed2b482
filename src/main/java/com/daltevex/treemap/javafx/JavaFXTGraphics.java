/*
 * Implements the treemap drawing calls on a JavaFX GraphicsContext, converting from the AWT types
 * the renderers use. Shapes are replayed segment by segment into the context path before fill,
 * stroke or clip, AWT transforms are mapped element by element to the context's affine, and
 * radians become degrees. Fill and stroke paints live in superclass fields and are applied at draw
 * time, while line width, dashes and alpha go straight to the context. save and restore pair the
 * context's own stack with a local stack of the two paints, so they must be called in matching
 * order. fontOf tolerates a null context so sizeLabelHeadless can measure without a canvas.
 */
package com.daltevex.treemap.javafx;

import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.CPImage;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.javafx.JavaFXIGraphics;
import com.daltevex.labeling.EnhancedLabel;
import com.daltevex.treemap.crossplatform.AbstractShapeTGraphics;
import com.daltevex.treemap.crossplatform.PreferredSize;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingConstants;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.scene.transform.Affine;

/**
 * Treemap drawing on a JavaFX canvas. Shapes are the AWT shapes the renderers build, traced into
 * the context's path; labels are measured with JavaFX text nodes and wrapped at words as in Swing.
 * A null fill or stroke colour draws nothing.
 */
class JavaFXTGraphics extends AbstractShapeTGraphics<javafx.scene.paint.Paint, Color, Font> {

    /**
     * Null in the instance made by sizeLabelHeadless; fontOf checks for that.
     */
    private final GraphicsContext gc;
    /**
     * Kept here because the context holds no background colour; in this class only getBackground
     * reads it.
     */
    private Color background = Color.WHITE;
    /**
     * Any key or value is accepted; a key never set reads back as null.
     */
    private final Map<RenderingHints.Key, Object> hints = new HashMap<RenderingHints.Key, Object>();
    /**
     * Two-element arrays, fill then stroke, pushed by save alongside gc.save.
     */
    private final Deque<javafx.scene.paint.Paint[]> states = new ArrayDeque<javafx.scene.paint.Paint[]>();

    JavaFXTGraphics(GraphicsContext gc) {
        super(Color.BLACK);
        this.gc = gc;
    }

    @Override
    public CPColorFactory<Color> getColorFactory() {
        return JavaFXFactory.getInstance();
    }

    /**
     * Lays out a throwaway Text node in the font; its layout bounds put minY above the baseline as
     * a negative value, so -minY is the ascent, e.g. minY -12 with height 16 gives ascent 12 and 4
     * below.
     */
    private static Bounds measure(Font font, String text) {
        final Text node = new Text(text);
        node.setFont(font);
        final javafx.geometry.Bounds b = node.getLayoutBounds();
        return new Bounds(b.getWidth(), -b.getMinY(), b.getHeight());
    }

    private static final class Bounds {
        final double width;
        final double ascent;
        final double height;

        Bounds(double width, double ascent, double height) {
            this.width = width;
            this.ascent = ascent;
            this.height = height;
        }
    }

    private Font fontOf(EnhancedLabel<Color, Font> label) {
        // Falls back to the context font, or to the JavaFX default font when there is no context.
        return label.getFont() != null ? label.getFont().getNativeFont() : gc != null ? gc.getFont() : Font.getDefault();
    }

    private static List<String> lines(EnhancedLabel<?, ?> label, Font font, double width) {
        // EnhancedLabel.lines does the splitting, given a measurer that returns each candidate
        // line's width in this font.
        return EnhancedLabel.lines(label.getText(), label.getRendering(), label.getMinimumCharactersToDisplay(), width, line -> measure(font, line).width);
    }

    @Override
    protected Dimension labelSize(EnhancedLabel<Color, Font> label, int width) {
        final Font font = fontOf(label);
        final Insets insets = label.getInsets();
        // Only word-wrapped labels with a positive width wrap, inside the width less the side
        // insets, e.g. width 100 with insets 5 and 5 wraps at 90; otherwise the width is
        // unbounded.
        final double available = width > 0 && label.getRendering() == EnhancedLabel.Rendering.WordWrap ? width - insets.left - insets.right : Double.MAX_VALUE;
        final List<String> lines = lines(label, font, available);
        double lineWidth = 0;
        for (String line : lines) {
            lineWidth = Math.max(lineWidth, measure(font, line).width);
        }
        // Height is the line count times the height of one X, so every line counts the same
        // whatever its letters, e.g. 3 lines of 15.2 give ceil(45.6) = 46 plus top and bottom
        // insets.
        return new Dimension((int) Math.ceil(lineWidth) + insets.left + insets.right,
                (int) Math.ceil(lines.size() * measure(font, "X").height) + insets.top + insets.bottom);
    }

    /**
     * Paints the lines aligned as the label asks, each over its effect: the letters outlined in
     * the background colour, thin for Outline, wider for Emphasize, in fading rings for Glow.
     */
    @Override
    public void paintLabel(EnhancedLabel<Color, Font> label, int x, int y, int width, int height) {
        // An empty box leaves the context untouched.
        if (width <= 0 || height <= 0) {
            return;
        }
        final Font font = fontOf(label);
        final Insets insets = label.getInsets();
        final Color foreground = label.getForeground() != null ? label.getForeground().getNativeColor() : Color.BLACK;
        final Color labelBackground = label.getBackground() != null ? label.getBackground().getNativeColor() : null;
        // Lets the font, fill and stroke changes below be undone in one restore at the end.
        gc.save();
        // The whole box, insets included, is filled only for an opaque label that has a background
        // colour.
        if (label.isOpaque() && labelBackground != null) {
            gc.setFill(labelBackground);
            gc.fillRect(x, y, width, height);
        }
        gc.setFont(font);
        final int innerWidth = width - insets.left - insets.right;
        final int innerHeight = height - insets.top - insets.bottom;
        // Given the inner width; lines also receives the rendering and decides whether to wrap.
        final List<String> lines = lines(label, font, innerWidth);
        final Bounds metrics = measure(font, "X");
        final double textHeight = lines.size() * metrics.height;
        double top = y + insets.top;
        // Centre splits the free height, e.g. inner height 100 with two lines of 15 starts 35
        // down; bottom puts all 70 above; any other value stays at the top. A block taller than
        // the box gets a negative offset.
        if (label.getVerticalAlignment() == SwingConstants.CENTER) {
            top += (innerHeight - textHeight) / 2;
        } else if (label.getVerticalAlignment() == SwingConstants.BOTTOM) {
            top += innerHeight - textHeight;
        }
        for (String line : lines) {
            final double lineWidth = measure(font, line).width;
            double left = x + insets.left;
            // Each line is aligned on its own width; RIGHT and TRAILING both right-align, and any
            // other value left-aligns.
            if (label.getHorizontalAlignment() == SwingConstants.CENTER) {
                left += (innerWidth - lineWidth) / 2;
            } else if (label.getHorizontalAlignment() == SwingConstants.RIGHT || label.getHorizontalAlignment() == SwingConstants.TRAILING) {
                left += innerWidth - lineWidth;
            }
            // fillText takes a baseline, so the ascent of X is added to the line's top.
            final double baseline = top + metrics.ascent;
            // An effect needs a background colour to outline with; empty lines are skipped.
            if (label.getEffect() != EnhancedLabel.Effect.Plain && labelBackground != null && !line.isEmpty()) {
                // Glow strokes three rings, 6, 4 and 2 wide; Outline one at 2; any other effect
                // one at 3.
                final double[] widths = label.getEffect() == EnhancedLabel.Effect.Glow ? new double[]{6, 4, 2} : new double[]{label.getEffect() == EnhancedLabel.Effect.Outline ? 2 : 3};
                // This inner save keeps the effect's stroke, alpha and line width from reaching
                // the text fill.
                gc.save();
                gc.setStroke(labelBackground);
                // The effect opacity is shared over the rings and clamped to 0..1, e.g. 0.9 over
                // three Glow rings gives 0.3 each, so overlapping rings build up.
                gc.setGlobalAlpha(Math.max(0, Math.min(1, label.getEffectOpacity() / widths.length)));
                for (double w : widths) {
                    gc.setLineWidth(w);
                    gc.strokeText(line, left, baseline);
                }
                gc.restore();
            }
            gc.setFill(foreground);
            gc.fillText(line, left, baseline);
            // Every line advances by the same X height.
            top += metrics.height;
        }
        gc.restore();
    }

    @Override
    public void save() {
        gc.save();
        // Both stacks grow together, so restore can pop one of each.
        states.push(new javafx.scene.paint.Paint[]{fill, stroke});
    }

    @Override
    public void restore() {
        // pop throws NoSuchElementException when there was no matching save.
        gc.restore();
        final javafx.scene.paint.Paint[] state = states.pop();
        fill = state[0];
        stroke = state[1];
    }

    /**
     * Only plain AWT colours are taken; other paints draw nothing.
     */
    @Override
    public void setPaint(Paint paint) {
        // The stroke paint is left as it was.
        fill = paint instanceof java.awt.Color ? toFX((java.awt.Color) paint) : null;
    }

    private static Color toFX(java.awt.Color c) {
        // AWT alpha 0..255 becomes JavaFX opacity 0..1, e.g. 128 gives about 0.502.
        return Color.rgb(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha() / 255.0);
    }

    @Override
    public Object getNativeGraphics() {
        return gc;
    }

    @Override
    public IGraphics<Color, Font> getIGraphics() {
        // A new wrapper on every call, each over the same context.
        return new JavaFXIGraphics(gc);
    }

    @Override
    public Color getBackground() {
        return background;
    }

    @Override
    public void setBackground(CPColor<Color> color) {
        // A null colour is stored as null.
        background = color != null ? color.getNativeColor() : null;
    }

    @Override
    public void setGlobalAlpha(double globalAlpha) {
        gc.setGlobalAlpha(Math.max(0, Math.min(1, globalAlpha)));
    }

    @Override
    public void setLineWidth(double width) {
        // Kept in the context, not in a field, so gc.save and gc.restore carry it.
        gc.setLineWidth(width);
    }

    @Override
    public void setLineDash(double[] pattern) {
        gc.setLineDashes(pattern);
    }

    /**
     * Hints are kept for the renderers that read them back; JavaFX always antialiases.
     */
    @Override
    public Object getRenderingHint(RenderingHints.Key key) {
        return hints.get(key);
    }

    @Override
    public void setRenderingHint(RenderingHints.Key key, Object value) {
        hints.put(key, value);
    }

    /**
     * Traces the shape into the context's path.
     */
    private void path(Shape shape) {
        gc.beginPath();
        final double[] c = new double[6];
        // No transform is passed, so the shape's own coordinates go into the path, under the
        // context's current transform.
        for (PathIterator i = shape.getPathIterator(null); !i.isDone(); i.next()) {
            // c receives up to three points; which slots are filled depends on the segment type.
            switch (i.currentSegment(c)) {
                case PathIterator.SEG_MOVETO:
                    gc.moveTo(c[0], c[1]);
                    break;
                case PathIterator.SEG_LINETO:
                    gc.lineTo(c[0], c[1]);
                    break;
                case PathIterator.SEG_QUADTO:
                    gc.quadraticCurveTo(c[0], c[1], c[2], c[3]);
                    break;
                case PathIterator.SEG_CUBICTO:
                    gc.bezierCurveTo(c[0], c[1], c[2], c[3], c[4], c[5]);
                    break;
                // SEG_CLOSE is the one type left, and it closes the current subpath.
                default:
                    gc.closePath();
            }
        }
    }

    @Override
    public void stroke(Shape shape) {
        if (stroke != null && shape != null) {
            // The path is built first; gc.stroke() then draws it with the paint set next.
            path(shape);
            gc.setStroke(stroke);
            gc.stroke();
        }
    }

    @Override
    public void fill(Shape shape) {
        if (fill != null && shape != null) {
            path(shape);
            gc.setFill(fill);
            gc.fill();
        }
    }

    @Override
    public Font getFont() {
        return gc.getFont();
    }

    @Override
    public void setFont(Font font) {
        gc.setFont(font);
    }

    @Override
    public double getStringWidth(String s) {
        return measure(gc.getFont(), s).width;
    }

    @Override
    public void fillText(String text, float x, float y) {
        if (fill != null) {
            gc.setFill(fill);
            gc.fillText(text, x, y);
        }
    }

    @Override
    public void translate(int x, int y) {
        gc.translate(x, y);
    }

    @Override
    public void translate(double x, double y) {
        gc.translate(x, y);
    }

    @Override
    public void rotate(double theta) {
        // AWT angles are radians and JavaFX's are degrees, e.g. Math.PI / 2 becomes 90.
        gc.rotate(Math.toDegrees(theta));
    }

    @Override
    public void rotate(double theta, double x, double y) {
        // Rotation about a point: move that point to the origin, rotate, move back.
        gc.translate(x, y);
        rotate(theta);
        gc.translate(-x, -y);
    }

    @Override
    public void scale(double x, double y) {
        gc.scale(x, y);
    }

    @Override
    public void shear(double x, double y) {
        // The context has no shear call, so a shear matrix is multiplied in through transform.
        transform(AffineTransform.getShearInstance(x, y));
    }

    @Override
    public void transform(AffineTransform t) {
        // AWT's matrix order (m00, m10, m01, m11, m02, m12) maps to JavaFX's (mxx, myx, mxy, myy,
        // tx, ty).
        gc.transform(t.getScaleX(), t.getShearY(), t.getShearX(), t.getScaleY(), t.getTranslateX(), t.getTranslateY());
    }

    @Override
    public AffineTransform getTransform() {
        final Affine a = gc.getTransform();
        // The reverse mapping, building a new AWT transform from the context's current Affine.
        return new AffineTransform(a.getMxx(), a.getMyx(), a.getMxy(), a.getMyy(), a.getTx(), a.getTy());
    }

    @Override
    public void setTransform(AffineTransform t) {
        // Replaces the whole transform, where transform multiplies onto it.
        gc.setTransform(t.getScaleX(), t.getShearY(), t.getShearX(), t.getScaleY(), t.getTranslateX(), t.getTranslateY());
    }

    @Override
    public void clip(Shape clipShape) {
        // The new clip is intersected with the current one; only restore undoes it.
        path(clipShape);
        gc.clip();
    }

    @Override
    public void clearRect(int x, int y, int width, int height) {
        gc.clearRect(x, y, width, height);
    }

    @Override
    public void drawPolyline(int[] xs, int[] ys, int n) {
        if (stroke != null) {
            gc.setStroke(stroke);
            // Only the first n coordinates are copied to doubles, the count strokePolyline reads.
            gc.strokePolyline(toDoubles(xs, n), toDoubles(ys, n), n);
        }
    }

    private static double[] toDoubles(int[] values, int n) {
        // n may not exceed either array's length, or ArrayIndexOutOfBoundsException is thrown.
        final double[] doubles = new double[n];
        for (int i = 0; i < n; i++) {
            doubles[i] = values[i];
        }
        return doubles;
    }

    @Override
    public boolean drawNativeImage(Image img, int x, int y) {
        // Only a BufferedImage can be converted; any other AWT image is skipped and reported as
        // false.
        if (img instanceof BufferedImage) {
            // A new JavaFX image is made on each call; passing null lets SwingFXUtils allocate it.
            gc.drawImage(SwingFXUtils.toFXImage((BufferedImage) img, null), x, y);
            return true;
        }
        return false;
    }

    @Override
    public boolean drawImage(CPImage img, int x, int y) {
        // Reports true in every case; the native image must be a JavaFX Image, or the cast throws.
        gc.drawImage((javafx.scene.image.Image) img.getNativeImage(), x, y);
        return true;
    }

    @Override
    public boolean drawImage(CPImage img, int x, int y, int width, int height) {
        gc.drawImage((javafx.scene.image.Image) img.getNativeImage(), x, y, width, height);
        return true;
    }

    /**
     * Sizes labels without a canvas, as the labelings ask before painting.
     */
    static PreferredSize sizeLabelHeadless(EnhancedLabel<Color, Font> label, int width, int height) {
        // With a null context, labels without their own font are measured in the JavaFX default
        // font.
        return new JavaFXTGraphics(null).sizeLabel(label, width, height);
    }
}
