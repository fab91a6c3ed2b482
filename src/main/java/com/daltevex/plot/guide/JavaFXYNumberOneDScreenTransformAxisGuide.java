package com.daltevex.plot.guide;

import com.daltevex.transform.OneDScreenTransform;

/**
 * A JavaFX guide left or right of the plot, for the y values.
 */
public class JavaFXYNumberOneDScreenTransformAxisGuide extends AbstractJavaFXGuide {
    public JavaFXYNumberOneDScreenTransformAxisGuide(Type type, OneDScreenTransform coordinateAxis) {
        super(type, coordinateAxis);
    }
}
