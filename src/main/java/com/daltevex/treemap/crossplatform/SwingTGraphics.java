/*
 * Adapts a Swing Graphics2D to the treemap drawing calls. The fill and stroke paints from the
 * superclass, plus the line width and dash pattern held here, are pushed onto the graphics only
 * when a shape, polyline or string is drawn. save pushes a snapshot of both the graphics state and
 * these fields onto a stack, and restore pops it, so the two must be called in matching order.
 * Labels are measured and painted through a per-thread component that configure refills from each
 * label before use.
 */
package com.daltevex.treemap.crossplatform;

import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.CPFont;
import com.daltevex.igraphics.CPImage;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.swing.SwingIGraphics;
import com.daltevex.labeling.EnhancedJLabel;
import com.daltevex.labeling.EnhancedLabel;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * TGraphics over a Swing Graphics2D. Fill and stroke colours, line width and dashes are kept here
 * and applied per drawing call; save and restore keep them together with the graphics' transform,
 * clip, font and composite. Labels are measured and painted through an {@link EnhancedJLabel}.
 */
public class SwingTGraphics extends AbstractShapeTGraphics<Paint, Color, Font> {

    /**
     * One label component per thread, reused for every label; configure reapplies font, colours
     * and label before each use, and keeping it per thread stops two painting threads from
     * reconfiguring the same component.
     */
    private static final ThreadLocal<EnhancedJLabel> LABEL = ThreadLocal.withInitial(EnhancedJLabel::new);

    /**
     * The graphics drawn on.
     */
    public final Graphics2D gc;

    /**
     * Width handed to each new BasicStroke.
     */
    private double lineWidth = 1;
    /**
     * Dash pattern for BasicStroke; null means a solid line, which is also what setLineDash stores
     * for an empty pattern.
     */
    private float[] dashes;
    /**
     * Created on the first getIGraphics call and reused after that.
     */
    private SwingIGraphics iGraphics;
    /**
     * Snapshots from save; each array holds transform, clip, font, composite, fill, stroke, line
     * width, dashes and antialiasing hint, the index order restore reads.
     */
    private final Deque<Object[]> states = new ArrayDeque<Object[]>();

    public SwingTGraphics(Graphics2D gc) {
        super(Color.BLACK);
        this.gc = gc;
    }

    @Override
    public CPColorFactory<Color> getColorFactory() {
        return SwingFactory.getInstance();
    }

    /**
     * Loads the label into the shared component, falling back to the graphics' current font, black
     * text and no background where the label leaves them null.
     */
    private EnhancedJLabel configure(EnhancedLabel<Color, Font> label) {
        EnhancedJLabel jLabel = LABEL.get();
        CPFont<Font> font = label.getFont();
        jLabel.configure(label, font != null ? font.getNativeFont() : gc.getFont(),
                label.getForeground() != null ? label.getForeground().getNativeColor() : Color.BLACK,
                label.getBackground() != null ? label.getBackground().getNativeColor() : null);
        return jLabel;
    }

    @Override
    protected Dimension labelSize(EnhancedLabel<Color, Font> label, int width) {
        EnhancedJLabel jLabel = configure(label);
        // Set before asking the preferred size, so the size reflects wrapping at this width.
        jLabel.setWrapWidth(width);
        return jLabel.getPreferredSize();
    }

    @Override
    public void paintLabel(EnhancedLabel<Color, Font> label, int x, int y, int width, int height) {
        // An empty or negative box paints nothing and skips configuring the label.
        if (width <= 0 || height <= 0) {
            return;
        }
        EnhancedJLabel jLabel = configure(label);
        jLabel.setWrapWidth(width);
        // The label is laid out at the origin; the offset to x, y comes from the child graphics
        // below.
        jLabel.setBounds(0, 0, width, height);
        // A child graphics translated to x, y and clipped to the box keeps the label inside it and
        // leaves gc's own state untouched; it is disposed even if painting throws.
        Graphics2D g = (Graphics2D) gc.create(x, y, width, height);
        try {
            jLabel.paint(g);
        } finally {
            g.dispose();
        }
    }

    @Override
    public void save() {
        // The dashes array is kept by reference; setLineDash always replaces the array rather than
        // writing into it, so the snapshot is not altered later.
        states.push(new Object[]{gc.getTransform(), gc.getClip(), gc.getFont(), gc.getComposite(), fill, stroke, lineWidth, dashes,
                gc.getRenderingHint(RenderingHints.KEY_ANTIALIASING)});
    }

    @Override
    public void restore() {
        // ArrayDeque.pop throws NoSuchElementException when there was no matching save.
        Object[] state = states.pop();
        gc.setTransform((AffineTransform) state[0]);
        gc.setClip((Shape) state[1]);
        gc.setFont((Font) state[2]);
        gc.setComposite((Composite) state[3]);
        fill = (Paint) state[4];
        stroke = (Paint) state[5];
        // The width was autoboxed to Double when saved, so the cast unboxes it.
        lineWidth = (Double) state[6];
        dashes = (float[]) state[7];
        // A null hint is skipped, leaving whatever hint is current.
        if (state[8] != null) {
            gc.setRenderingHint(RenderingHints.KEY_ANTIALIASING, state[8]);
        }
    }

    @Override
    public void setPaint(Paint paint) {
        // Only the fill paint changes; stroke keeps its own paint.
        fill = paint;
    }

    @Override
    public Object getNativeGraphics() {
        return gc;
    }

    @Override
    public IGraphics<Color, Font> getIGraphics() {
        if (iGraphics == null) {
            iGraphics = new SwingIGraphics(gc);
        }
        return iGraphics;
    }

    @Override
    public Color getBackground() {
        return gc.getBackground();
    }

    @Override
    public void setBackground(CPColor<Color> color) {
        gc.setBackground(color != null ? color.getNativeColor() : null);
    }

    @Override
    public void setGlobalAlpha(double globalAlpha) {
        // Alpha is clamped into 0..1 before the composite is built, e.g. 1.5 becomes 1 and -0.2
        // becomes 0; it replaces any composite set earlier.
        gc.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) Math.max(0, Math.min(1, globalAlpha))));
    }

    @Override
    public void setLineWidth(double width) {
        // Stored only; takes effect on the next stroke or drawPolyline.
        lineWidth = width;
    }

    @Override
    public void setLineDash(double[] pattern) {
        // Null or empty means solid lines; otherwise the doubles are narrowed to the floats
        // BasicStroke needs, e.g. {10, 2} becomes {10f, 2f}.
        if (pattern == null || pattern.length == 0) {
            dashes = null;
        } else {
            dashes = new float[pattern.length];
            for (int i = 0; i < pattern.length; i++) {
                dashes[i] = (float) pattern[i];
            }
        }
    }

    @Override
    public Object getRenderingHint(RenderingHints.Key key) {
        return gc.getRenderingHint(key);
    }

    @Override
    public void setRenderingHint(RenderingHints.Key key, Object value) {
        gc.setRenderingHint(key, value);
    }

    @Override
    public void stroke(Shape shape) {
        if (stroke != null && shape != null) {
            gc.setPaint(stroke);
            // A fresh stroke on each call picks up the current width and dashes: butt caps, mitre
            // joins with limit 10, dashes from phase 0.
            gc.setStroke(new BasicStroke((float) lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dashes, 0f));
            gc.draw(shape);
        }
    }

    @Override
    public void fill(Shape shape) {
        // A null fill or a null shape draws nothing.
        if (fill != null && shape != null) {
            gc.setPaint(fill);
            gc.fill(shape);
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
        // Measured from the string bounds under the current font and this graphics' render
        // context.
        return gc.getFontMetrics().getStringBounds(s, gc).getWidth();
    }

    @Override
    public void fillText(String text, float x, float y) {
        // Text uses the fill paint, not the stroke; with no fill nothing is drawn.
        if (fill != null) {
            gc.setPaint(fill);
            gc.drawString(text, x, y);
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
        gc.rotate(theta);
    }

    @Override
    public void rotate(double theta, double x, double y) {
        gc.rotate(theta, x, y);
    }

    @Override
    public void scale(double x, double y) {
        gc.scale(x, y);
    }

    @Override
    public void shear(double x, double y) {
        gc.shear(x, y);
    }

    @Override
    public void transform(AffineTransform affineTransform) {
        gc.transform(affineTransform);
    }

    @Override
    public AffineTransform getTransform() {
        return gc.getTransform();
    }

    @Override
    public void setTransform(AffineTransform affineTransform) {
        gc.setTransform(affineTransform);
    }

    @Override
    public void clip(Shape clipShape) {
        gc.clip(clipShape);
    }

    @Override
    public void clearRect(int x, int y, int width, int height) {
        // Fills with the graphics' background colour, as set through setBackground.
        gc.clearRect(x, y, width, height);
    }

    @Override
    public void drawPolyline(int[] xs, int[] ys, int n) {
        // Same stroke set-up as stroke(Shape); n is how many points are taken from xs and ys.
        if (stroke != null) {
            gc.setPaint(stroke);
            gc.setStroke(new BasicStroke((float) lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dashes, 0f));
            gc.drawPolyline(xs, ys, n);
        }
    }

    @Override
    public boolean drawNativeImage(Image img, int x, int y) {
        // Returns Graphics2D's answer, which is false while the image is still loading.
        return gc.drawImage(img, x, y, null);
    }

    @Override
    public boolean drawImage(CPImage img, int x, int y) {
        // The native image must be an AWT Image, or the cast throws ClassCastException.
        return gc.drawImage((Image) img.getNativeImage(), x, y, null);
    }

    @Override
    public boolean drawImage(CPImage img, int x, int y, int width, int height) {
        return gc.drawImage((Image) img.getNativeImage(), x, y, width, height, null);
    }
}
