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
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * TGraphics over a Swing Graphics2D. Fill and stroke colours, line width and dashes are kept here
 * and applied per drawing call; save and restore keep them together with the graphics' transform,
 * clip, font and composite. Labels are measured and painted through an {@link EnhancedJLabel}.
 */
public class SwingTGraphics extends AbstractTGraphics<Color, Font> {

    private static final ThreadLocal<EnhancedJLabel> LABEL = ThreadLocal.withInitial(EnhancedJLabel::new);

    /**
     * The graphics drawn on.
     */
    public final Graphics2D gc;

    private Paint fill = Color.BLACK;
    private Paint stroke = Color.BLACK;
    private double lineWidth = 1;
    private float[] dashes;
    private boolean paintingForPrint;
    private SwingIGraphics iGraphics;
    private final Deque<Object[]> states = new ArrayDeque<Object[]>();

    public SwingTGraphics(Graphics2D gc) {
        this.gc = gc;
    }

    @Override
    public CPColorFactory<Color> getColorFactory() {
        return SwingFactory.getInstance();
    }

    private EnhancedJLabel configure(EnhancedLabel<Color, Font> label) {
        EnhancedJLabel jLabel = LABEL.get();
        CPFont<Font> font = label.getFont();
        jLabel.configure(label, font != null ? font.getNativeFont() : gc.getFont(),
                label.getForeground() != null ? label.getForeground().getNativeColor() : Color.BLACK,
                label.getBackground() != null ? label.getBackground().getNativeColor() : null);
        return jLabel;
    }

    /**
     * Measures the label as it is when asked, wrapping at the given width.
     */
    @Override
    public PreferredSize sizeLabel(final EnhancedLabel<Color, Font> label, final int width, final int height) {
        return new PreferredSize() {
            @Override
            public Dimension getPreferredSize() {
                EnhancedJLabel jLabel = configure(label);
                jLabel.setWrapWidth(width);
                return jLabel.getPreferredSize();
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
                return new Dimension(0, getPreferredSize().height);
            }
        };
    }

    @Override
    public void paintLabel(EnhancedLabel<Color, Font> label, int x, int y, int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        EnhancedJLabel jLabel = configure(label);
        jLabel.setWrapWidth(width);
        jLabel.setBounds(0, 0, width, height);
        Graphics2D g = (Graphics2D) gc.create(x, y, width, height);
        try {
            jLabel.paint(g);
        } finally {
            g.dispose();
        }
    }

    @Override
    public void save() {
        states.push(new Object[]{gc.getTransform(), gc.getClip(), gc.getFont(), gc.getComposite(), fill, stroke, lineWidth, dashes,
                gc.getRenderingHint(RenderingHints.KEY_ANTIALIASING)});
    }

    @Override
    public void restore() {
        Object[] state = states.pop();
        gc.setTransform((AffineTransform) state[0]);
        gc.setClip((Shape) state[1]);
        gc.setFont((Font) state[2]);
        gc.setComposite((Composite) state[3]);
        fill = (Paint) state[4];
        stroke = (Paint) state[5];
        lineWidth = (Double) state[6];
        dashes = (float[]) state[7];
        if (state[8] != null) {
            gc.setRenderingHint(RenderingHints.KEY_ANTIALIASING, state[8]);
        }
    }

    @Override
    public void setPaint(Paint paint) {
        fill = paint;
    }

    @Override
    public void setFill(CPColor<Color> color) {
        fill = color != null ? color.getNativeColor() : null;
    }

    @Override
    public void setStroke(CPColor<Color> color) {
        stroke = color != null ? color.getNativeColor() : null;
    }

    @Override
    public void setColor(CPColor<Color> color) {
        setFill(color);
        setStroke(color);
    }

    /**
     * Fills stay flat in Swing.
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
        gc.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) Math.max(0, Math.min(1, globalAlpha))));
    }

    @Override
    public void setLineWidth(double width) {
        lineWidth = width;
    }

    @Override
    public void setLineDash(double[] pattern) {
        if (pattern == null) {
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
            gc.setStroke(new BasicStroke((float) lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dashes, 0f));
            gc.draw(shape);
        }
    }

    @Override
    public void fill(Shape shape) {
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
        return gc.getFontMetrics().getStringBounds(s, gc).getWidth();
    }

    @Override
    public void fillText(String text, int x, int y) {
        fillText(text, (float) x, (float) y);
    }

    @Override
    public void fillText(String text, float x, float y) {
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
    public void strokeLine(int x1, int y1, int x2, int y2) {
        stroke(new Line2D.Double(x1, y1, x2, y2));
    }

    @Override
    public void fillRect(int x, int y, int width, int height) {
        fill(new Rectangle(x, y, width, height));
    }

    @Override
    public void clearRect(int x, int y, int width, int height) {
        gc.clearRect(x, y, width, height);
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
        stroke(new Arc2D.Double(x, y, width, height, startAngle, arcAngle, Arc2D.OPEN));
    }

    @Override
    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        fill(new Arc2D.Double(x, y, width, height, startAngle, arcAngle, Arc2D.PIE));
    }

    @Override
    public void drawPolyline(int[] xs, int[] ys, int n) {
        if (stroke != null) {
            gc.setPaint(stroke);
            gc.setStroke(new BasicStroke((float) lineWidth));
            gc.drawPolyline(xs, ys, n);
        }
    }

    @Override
    public void drawPolygon(int[] xs, int[] ys, int n) {
        stroke(new java.awt.Polygon(xs, ys, n));
    }

    @Override
    public void fillPolygon(int[] xs, int[] ys, int n) {
        fill(new java.awt.Polygon(xs, ys, n));
    }

    @Override
    public BufferedImage createImage(int width, int height) {
        return new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
    }

    @Override
    public boolean drawNativeImage(Image img, int x, int y) {
        return gc.drawImage(img, x, y, null);
    }

    @Override
    public boolean drawImage(CPImage img, int x, int y) {
        return gc.drawImage((Image) img.getNativeImage(), x, y, null);
    }

    @Override
    public boolean drawImage(CPImage img, int x, int y, int width, int height) {
        return gc.drawImage((Image) img.getNativeImage(), x, y, width, height, null);
    }
}
