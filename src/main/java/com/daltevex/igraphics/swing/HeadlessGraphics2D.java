/*
 * Forwards drawing, state and query calls to a Graphics2D made on a private 1 x 1 ARGB image, so
 * code that needs a Graphics2D can run without a window. Font, colour, stroke, clip, transform and
 * hints set here are held by that graphics and read back from it, and drawn pixels land on an
 * image nothing here exposes.
 */
package com.daltevex.igraphics.swing;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;

/**
 * A Graphics2D with no screen behind it: it keeps state (font, stroke, transform ...) and measures
 * text like any other, but what is drawn lands on a 1 x 1 image that nobody shows. Used where
 * drawing code runs only to measure or pick.
 */
public class HeadlessGraphics2D extends Graphics2D {
    /**
     * Created with the object and never replaced; BufferedImage.createGraphics gives a Graphics2D
     * whose font metrics and render context come from the image, not from a screen.
     */
    private final Graphics2D target = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();

    /**
     * Image drawing is clipped to the target's one pixel; the returned flag and any ImageObserver
     * callbacks come from the target.
     */
    @Override
    public boolean drawImage(Image a, int b, int c, int d, int e, int f, int g, int h, int i, Color j, ImageObserver k) { return target.drawImage(a, b, c, d, e, f, g, h, i, j, k); }

    @Override
    public boolean drawImage(Image a, int b, int c, int d, int e, int f, int g, int h, int i, ImageObserver j) { return target.drawImage(a, b, c, d, e, f, g, h, i, j); }

    @Override
    public boolean drawImage(Image a, int b, int c, int d, int e, Color f, ImageObserver g) { return target.drawImage(a, b, c, d, e, f, g); }

    @Override
    public boolean drawImage(Image a, int b, int c, int d, int e, ImageObserver f) { return target.drawImage(a, b, c, d, e, f); }

    @Override
    public boolean drawImage(Image a, int b, int c, Color d, ImageObserver e) { return target.drawImage(a, b, c, d, e); }

    @Override
    public boolean drawImage(Image a, int b, int c, ImageObserver d) { return target.drawImage(a, b, c, d); }

    /**
     * The transform argument is applied on top of this graphics' current transform, as in any
     * Graphics2D.
     */
    @Override
    public boolean drawImage(Image a, AffineTransform b, ImageObserver c) { return target.drawImage(a, b, c); }

    /**
     * Hit testing needs no pixels: it checks the shape, as its stroked outline when the boolean is
     * true and filled otherwise, against the device-space rectangle, taking the target's
     * transform, clip and stroke into account.
     */
    @Override
    public boolean hit(Rectangle a, Shape b, boolean c) { return target.hit(a, b, c); }

    @Override
    public Color getBackground() { return target.getBackground(); }

    /**
     * Getters read the target's current values, so they reflect every setter called here and start
     * from the image graphics' defaults.
     */
    @Override
    public Color getColor() { return target.getColor(); }

    @Override
    public Composite getComposite() { return target.getComposite(); }

    @Override
    public Font getFont() { return target.getFont(); }

    /**
     * Metrics for any font, measured with the image's render context rather than a screen's.
     */
    @Override
    public FontMetrics getFontMetrics(Font a) { return target.getFontMetrics(a); }

    /**
     * The copy comes from the target, so it is a plain image graphics and not a
     * HeadlessGraphics2D; changes made on it do not reach this object.
     */
    @Override
    public Graphics create() { return target.create(); }

    @Override
    public GraphicsConfiguration getDeviceConfiguration() { return target.getDeviceConfiguration(); }

    @Override
    public Paint getPaint() { return target.getPaint(); }

    @Override
    public Rectangle getClipBounds() { return target.getClipBounds(); }

    @Override
    public RenderingHints getRenderingHints() { return target.getRenderingHints(); }

    @Override
    public Shape getClip() { return target.getClip(); }

    @Override
    public Stroke getStroke() { return target.getStroke(); }

    @Override
    public FontRenderContext getFontRenderContext() { return target.getFontRenderContext(); }

    /**
     * Returns the target's transform; translate, rotate, scale, shear and transform all accumulate
     * onto it, while setTransform replaces it.
     */
    @Override
    public AffineTransform getTransform() { return target.getTransform(); }

    @Override
    public Object getRenderingHint(RenderingHints.Key a) { return target.getRenderingHint(a); }

    /**
     * Merges the given hints into the existing ones, whereas setRenderingHints replaces all of
     * them.
     */
    @Override
    public void addRenderingHints(Map<?, ?> a) { target.addRenderingHints(a); }

    /**
     * Fills the rectangle with the target's background colour; nothing is stored outside the
     * single pixel.
     */
    @Override
    public void clearRect(int a, int b, int c, int d) { target.clearRect(a, b, c, d); }

    @Override
    public void clip(Shape a) { target.clip(a); }

    @Override
    public void clipRect(int a, int b, int c, int d) { target.clipRect(a, b, c, d); }

    @Override
    public void copyArea(int a, int b, int c, int d, int e, int f) { target.copyArea(a, b, c, d, e, f); }

    /**
     * Disposes the target, which is final, so any later call goes to a disposed graphics.
     */
    @Override
    public void dispose() { target.dispose(); }

    /**
     * Stroking and filling still run through the target's transform, stroke and clip; only their
     * pixel output is lost beyond the single pixel.
     */
    @Override
    public void draw(Shape a) { target.draw(a); }

    @Override
    public void drawArc(int a, int b, int c, int d, int e, int f) { target.drawArc(a, b, c, d, e, f); }

    @Override
    public void drawGlyphVector(GlyphVector a, float b, float c) { target.drawGlyphVector(a, b, c); }

    @Override
    public void drawImage(BufferedImage a, BufferedImageOp b, int c, int d) { target.drawImage(a, b, c, d); }

    @Override
    public void drawLine(int a, int b, int c, int d) { target.drawLine(a, b, c, d); }

    @Override
    public void drawOval(int a, int b, int c, int d) { target.drawOval(a, b, c, d); }

    @Override
    public void drawPolygon(int[] a, int[] b, int c) { target.drawPolygon(a, b, c); }

    @Override
    public void drawPolyline(int[] a, int[] b, int c) { target.drawPolyline(a, b, c); }

    @Override
    public void drawRenderableImage(RenderableImage a, AffineTransform b) { target.drawRenderableImage(a, b); }

    @Override
    public void drawRenderedImage(RenderedImage a, AffineTransform b) { target.drawRenderedImage(a, b); }

    @Override
    public void drawRoundRect(int a, int b, int c, int d, int e, int f) { target.drawRoundRect(a, b, c, d, e, f); }

    /**
     * Text is drawn in the target's current font, the same one that getFont returns.
     */
    @Override
    public void drawString(String a, float b, float c) { target.drawString(a, b, c); }

    @Override
    public void drawString(String a, int b, int c) { target.drawString(a, b, c); }

    @Override
    public void drawString(AttributedCharacterIterator a, float b, float c) { target.drawString(a, b, c); }

    @Override
    public void drawString(AttributedCharacterIterator a, int b, int c) { target.drawString(a, b, c); }

    @Override
    public void fill(Shape a) { target.fill(a); }

    @Override
    public void fillArc(int a, int b, int c, int d, int e, int f) { target.fillArc(a, b, c, d, e, f); }

    @Override
    public void fillOval(int a, int b, int c, int d) { target.fillOval(a, b, c, d); }

    @Override
    public void fillPolygon(int[] a, int[] b, int c) { target.fillPolygon(a, b, c); }

    @Override
    public void fillRect(int a, int b, int c, int d) { target.fillRect(a, b, c, d); }

    @Override
    public void fillRoundRect(int a, int b, int c, int d, int e, int f) { target.fillRoundRect(a, b, c, d, e, f); }

    /**
     * Rotates by radians about the origin; the three-argument form rotates about the point given
     * by its last two arguments.
     */
    @Override
    public void rotate(double a) { target.rotate(a); }

    @Override
    public void rotate(double a, double b, double c) { target.rotate(a, b, c); }

    @Override
    public void scale(double a, double b) { target.scale(a, b); }

    @Override
    public void setBackground(Color a) { target.setBackground(a); }

    /**
     * Both setClip forms replace the clip, whereas clip and clipRect intersect it with the current
     * one.
     */
    @Override
    public void setClip(int a, int b, int c, int d) { target.setClip(a, b, c, d); }

    @Override
    public void setClip(Shape a) { target.setClip(a); }

    /**
     * Sets the colour that later drawing uses; calling setPaint with a Color has the same effect.
     */
    @Override
    public void setColor(Color a) { target.setColor(a); }

    /**
     * The composite decides how drawn pixels blend with the image; setPaintMode switches to
     * overwriting, and setXORMode to XOR with the given colour.
     */
    @Override
    public void setComposite(Composite a) { target.setComposite(a); }

    @Override
    public void setFont(Font a) { target.setFont(a); }

    @Override
    public void setPaint(Paint a) { target.setPaint(a); }

    @Override
    public void setPaintMode() { target.setPaintMode(); }

    @Override
    public void setRenderingHint(RenderingHints.Key a, Object b) { target.setRenderingHint(a, b); }

    @Override
    public void setRenderingHints(Map<?, ?> a) { target.setRenderingHints(a); }

    /**
     * The target keeps the stroke, which draw uses and which hit testing uses when the stroke flag
     * is set.
     */
    @Override
    public void setStroke(Stroke a) { target.setStroke(a); }

    @Override
    public void setTransform(AffineTransform a) { target.setTransform(a); }

    @Override
    public void setXORMode(Color a) { target.setXORMode(a); }

    @Override
    public void shear(double a, double b) { target.shear(a, b); }

    @Override
    public void transform(AffineTransform a) { target.transform(a); }

    /**
     * Integer and double translations both move the same user-space origin; only the argument type
     * differs.
     */
    @Override
    public void translate(double a, double b) { target.translate(a, b); }

    @Override
    public void translate(int a, int b) { target.translate(a, b); }
}
