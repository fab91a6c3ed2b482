package com.daltevex.treemap.tagcloud;

import com.daltevex.igraphics.CPFont;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * Shape for text.
 *
 */
public interface TextShape extends Shape {

  /**
   * Text (label) for this shape.
   *
   * @return Text for this shape.
   */
  String getText();

  /**
   * Font for this shape.
   *
   * @return Font for text.
   */
  CPFont getFont();

  /**
   * Whether or not the shape is a text outline i.e. not a rectangle.
   *
   * @return True if shape is a text outline, otherwise false.
   */
  boolean isTextOutline();

  /**
   * Returns a new Shape object via a transformation.
   *
   * @param affineTransform transformation to apply
   * @return transformed shape
   */
  Shape createTransformedShape(AffineTransform affineTransform);
}
