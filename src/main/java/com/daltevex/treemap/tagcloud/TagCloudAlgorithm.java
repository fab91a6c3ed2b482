package com.daltevex.treemap.tagcloud;

import com.daltevex.treemap.Algorithm;

/**
 * Tag cloud algorithm that arranges labels in a given rectangular area without intersection. Words are arranged
 * according to a Spiral (e.g Archimedean).
 *
 */
public interface TagCloudAlgorithm<Font> extends Algorithm {

  enum Spiral {
    Archimedean,
    Rectangular
  }

  enum OrientationMode {
    AllHorizontal,
    HorizontalAndVertical
  }

  /**
   * Property name keys for the font, orientationMode and spiral settings.
   */
  public static final String PROPERTY_FONT = "font";

  public static final String PROPERTY_ORIENTATIONMODE = "orientationMode";

  public static final String PROPERTY_SPIRAL = "spiral";

  int getMaxTags();

  void setMaxTags(int maxTags);

  Spiral getSpiral();

  Font getFont();

  OrientationMode getOrientationMode();

  int getnSubdivisions();

  void setnSubdivisions(int nSubdivisions);
}
