/*
 * Declares a drawing surface that is generic over a platform's native Color and Font types, so
 * treemap painting code can run on more than one toolkit. Most methods are stateful canvas calls,
 * where fill, stroke, font and transform settings affect later drawing. AbstractTGraphics builds
 * text fitting, clipped image drawing and soft clipping on top of the primitive calls here.
 */
package com.daltevex.treemap.crossplatform;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.igraphics.CPFont;
import com.daltevex.igraphics.CPImage;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.labeling.EnhancedLabel;

import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

public interface TGraphics<Color, Font> {

    public CPColorFactory<Color> getColorFactory();

    /**
     * Gives the PreferredSize that fitTextInsideRectangle queries again after each font change.
     */
    public PreferredSize sizeLabel(EnhancedLabel<Color, Font> label, int width, int height);

    public void paintLabel(EnhancedLabel<Color, Font> label, int x, int y, int width, int height);

    /**
     * Paired with restore. drawClippedImage in AbstractTGraphics clips between the two calls, so
     * the clip does not reach later drawing.
     */
    public void save();

    public void restore();

    public void setPaint(Paint c);

    public void setFill(CPColor<Color> color);

    public void setStroke(CPColor<Color> color);

    public void setColor(CPColor<Color> color);

    public void setRadialGradient();

    public boolean isPaintingForPrint();

    public void setPaintingForPrint(boolean paintingForPrint);

	public Object getNativeGraphics();

    public IGraphics<Color, Font> getIGraphics();

    public Color getBackground();
    
    public void setBackground(CPColor<Color> color);

    public void setGlobalAlpha(double globalAlpha);

    public void setLineWidth(double width);

    public void setLineDash(double[] pattern);

    public Object getRenderingHint(RenderingHints.Key key);

    public void setRenderingHint(RenderingHints.Key key, Object value);

    public void stroke(Shape shape);

    public void fill(Shape shape);

    public Font getFont();

    public void setFont(Font font);

    /**
     * Measures with the current font, so findMaxFontSize calls setFont before it measures any
     * words.
     */
    public double getStringWidth(String s);

    public void fillText(String text, int x, int y);

    public void fillText(String text, float x, float y);

    public void translate(int x, int y);

    public void translate(double x, double y);

    public void rotate(double theta);

    public void rotate(double theta, double x, double y);

    public void scale(double x, double y);

    public void shear(double x, double y);

    public void transform(AffineTransform affineTransform);

    public AffineTransform getTransform();

    public void setTransform(AffineTransform affineTransform);

    public void clip(Shape clipShape);

    public void strokeLine(int x1, int y1, int x2, int y2);

    public void fillRect(int x, int y, int width, int height);

    public void clearRect(int x, int y, int width, int height);

    public void strokeRect(double x, double y, double width, double height);

    public void fillRect(double x, double y, double width, double height);

    public void strokeRoundRect(double x, double y, double width, double height, double arcWidth, double arcHeight);

    public void fillRoundRect(double x, double y, double width, double height, double arcWidth, double arcHeight);

    public void drawOval(int x, int y, int width, int height);

    public void fillOval(int x, int y, int width, int height);

    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle);

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle);

    public void drawPolyline(int[] xs, int[] ys, int n);

    public void drawPolygon(int[] xs, int[] ys, int n);

    public void fillPolygon(int[] xs, int[] ys, int n);

    public BufferedImage createImage(int width, int height);

    public boolean drawNativeImage(Image img, int x, int y);

    public boolean drawImage(CPImage img, int x, int y);

    public boolean drawImage(CPImage img, int x, int y, int width, int height);

    /**
     * AbstractTGraphics starts from the widest-word font size times scaleFactor. While the
     * preferred height exceeds the desired height, it scales the font by the square root of their
     * ratio, capped at that start size, for at most five passes. For example, desired 50 against
     * measured 200 turns size 20 into 10. It stops early when the derived size stays the same or
     * falls below 5, and it returns the last size tried.
     */
    public double fitTextInsideRectangle(EnhancedLabel<Color, Font> label, PreferredSize preferredSize,
                                         CPFont<Font> scalingFont, Rectangle bounds, double scaleFactor,
                                         boolean first);

    /**
     * AbstractTGraphics scales the font so that the widest space-separated word fills width: font
     * size 10, widest word 80 and width 40 give 5.
     */
    public double findMaxFontSize(EnhancedLabel<Color, Font> label, CPFont<Font> scalingFont, double width);

    /**
     * AbstractTGraphics clips to clipShape inside a save and restore pair and draws the image
     * scaled to imgWidth by imgHeight at imgX, imgY.
     */
    public boolean drawClippedImage(CPImage img, int imgX, int imgY,
                                    int imgWidth, int imgHeight,
                                    int clipX, int clipY,
                                    Rectangle bounds,
                                    Shape clipShape);

    /**
     * In AbstractTGraphics this returns true when no soft clip has been recorded or when bounds
     * intersects the recorded one.
     */
    public boolean hitClip(Rectangle bounds);

    /**
     * In AbstractTGraphics this records the integer bounds only for Rectangle2D shapes, for later
     * hitClip tests, and applies no clip to drawing.
     */
    public void softClip(Shape clipShape);
}
