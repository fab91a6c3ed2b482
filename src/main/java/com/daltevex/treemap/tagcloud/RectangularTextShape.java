/*
 * Pairs a text string and its font with an axis-aligned rectangle, and answers the Shape queries
 * (bounds, containment, intersection, path iteration) by passing them to that rectangle. The
 * rectangle is either measured from the string at construction or handed in ready-made.
 * createTransformedShape builds a new instance whose font size follows the transform's vertical
 * scale and whose rectangle is mapped by transformBounds. That method moves two corners directly
 * when the transform has no rotation, and otherwise takes the bounding box of the transformed
 * outline. isTextOutline returns false, so users of this shape see a plain rectangle rather than
 * glyph outlines.
 */
package com.daltevex.treemap.tagcloud;

import com.daltevex.annotations.GwtIncompatible;
import com.daltevex.igraphics.CPFont;
import com.daltevex.igraphics.IHeadless;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A text shape that bounds are rectilinear.
 *
 */
public class RectangularTextShape implements TextShape {

  private final String text;
  
  private final Rectangle2D shape;

  private CPFont font;

  /**
   * Creates the text shape for the given font and text.
   *
   * @param headless Headless for glyph vector calculation
   * @param font     Font instance
   * @param text     Text string
   */
  public RectangularTextShape(final IHeadless headless, final CPFont font, final String text) {
    // The string is measured once here; later font changes do not resize the stored rectangle.
    final com.daltevex.igraphics.Rectangle2D bounds = headless.getStringBounds(null, font, text);
    // Copies the library's rectangle into a java.awt rectangle so the Shape methods below can use
    // it.
    shape = new Rectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    this.font = font;
    this.text = text;
  }

  /**
   * Stores the given rectangle as the same reference, without copying it; createTransformedShape
   * uses this constructor to skip measuring again.
   */
  public RectangularTextShape(CPFont font, String text, Rectangle2D shape) {
    this.font = font;
    this.text = text;
    this.shape = shape;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getText() {
    return text;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public CPFont getFont() {
    return font;
  }

  @Override
  public boolean isTextOutline() {
    return false;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Rectangle getBounds() {
    return shape.getBounds();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Rectangle2D getBounds2D() {
    return shape.getBounds2D();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean contains(final double x, final double y) {
    return shape.contains(x, y);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean contains(final Point2D p) {
    return shape.contains(p);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean intersects(final double x, final double y, final double w, final double h) {
    return shape.intersects(x, y, w, h);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean intersects(final Rectangle2D r) {
    return shape.intersects(r);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean contains(final double x, final double y, final double w, final double h) {
    return shape.contains(x, y, w, h);
  }


  @Override
  public boolean contains(final Rectangle2D r) {
    return shape.contains(r);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public PathIterator getPathIterator(final AffineTransform at) {
    return shape.getPathIterator(at);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @GwtIncompatible
  public PathIterator getPathIterator(final AffineTransform at, final double flatness) {
    return shape.getPathIterator(at, flatness);
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public final synchronized Shape createTransformedShape(final AffineTransform at) {
    // The new shape's font is scaled by the vertical scale, e.g. size 12 with scaleY 2 becomes 24;
    // this shape keeps its own font.
    final CPFont transformedFont = font.deriveFontSize(at.getScaleY() * font.getSize2D());
    // The font is derived anew while the text stays the same, so the returned shape stays a
    // RectangularTextShape with mapped bounds.
    return new RectangularTextShape(transformedFont, text, at != null ? transformBounds(shape, at) : shape);
  }

  /**
   * For a transform without rotation, the corners (x, y) and (x+w, y+h) are mapped and the width
   * and height are taken from their difference. For example, scale 2 plus translate (10, 0) takes
   * (1, 2, 3, 4) to corners (12, 4) and (18, 12), which gives (12, 4, 6, 8).
   */
  public static Rectangle2D transformBounds(Rectangle2D r, AffineTransform t) {
    if (!isOrthogonal(t)) {
      // A rotated rectangle is no longer axis-aligned, so the enclosing box of its transformed
      // outline is returned.
      return t.createTransformedShape(r).getBounds2D();
    }
    else {
      if (r instanceof Rectangle2D.Double) {
        Rectangle2D.Double r2 = (Rectangle2D.Double) r;
        double[] pts = new double[4];
        pts[0] = r2.x;
        pts[1] = r2.y;
        pts[2] = r2.x + r2.width;
        pts[3] = r2.y + r2.height;

        // Both corners are transformed in place, and the float branch keeps float precision.
        t.transform(pts, 0, pts, 0, 2);
        return new Rectangle2D.Double(pts[0], pts[1], pts[2] - pts[0], pts[3] - pts[1]);
      }
      else if (r instanceof Rectangle2D.Float) {
        Rectangle2D.Float r2 = (Rectangle2D.Float) r;
        float[] pts = new float[4];
        pts[0] = r2.x;
        pts[1] = r2.y;
        pts[2] = r2.x + r2.width;
        pts[3] = r2.y + r2.height;

        t.transform(pts, 0, pts, 0, 2);
        return new Rectangle2D.Float(pts[0], pts[1], pts[2] - pts[0], pts[3] - pts[1]);
      }
      else {
        double[] pts = new double[4];
        pts[0] = r.getX();
        pts[1] = r.getY();
        pts[2] = pts[0] + r.getWidth();
        pts[3] = pts[1] + r.getHeight();

        t.transform(pts, 0, pts, 0, 2);
        return new Rectangle2D.Double(pts[0], pts[1], pts[2] - pts[0], pts[3] - pts[1]);
      }
    }
  }

  /**
   * Returns true when none of the quadrant-rotation, general-rotation or general-transform type
   * bits are set, which allows translation and scaling. For example, a 90-degree rotation sets the
   * quadrant bit and gives false.
   */
  public static boolean isOrthogonal(final AffineTransform transform) {
    return (transform.getType() & (AffineTransform.TYPE_QUADRANT_ROTATION | AffineTransform.TYPE_GENERAL_ROTATION | AffineTransform.TYPE_GENERAL_TRANSFORM)) == 0;
  }

}
