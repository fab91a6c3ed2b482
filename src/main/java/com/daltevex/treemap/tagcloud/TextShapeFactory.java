/*
 * Builds a TextShape for string s drawn in the given font.
 */
package com.daltevex.treemap.tagcloud;

import com.daltevex.igraphics.CPFont;

public interface TextShapeFactory<Font> {

  TextShape createTextShape(String s, CPFont<Font> font);
}
