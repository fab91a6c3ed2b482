package com.daltevex.plot.guide;

import com.daltevex.transform.OneDScreenTransform;

/**
 * A JavaFX guide above or below the plot, for the x values.
 */
public class JavaFXXNumberOneDScreenTransformAxisGuide extends AbstractJavaFXGuide {
    public JavaFXXNumberOneDScreenTransformAxisGuide(Type type, OneDScreenTransform coordinateAxis) {
        super(type, coordinateAxis);
    }
}
