package com.daltevex.plot.guide;

import com.daltevex.transform.OneDScreenTransform;

/**
 * A Swing guide above or below the plot, for the x values.
 */
public class SwingXNumberOneDScreenTransformAxisGuide extends AbstractSwingGuide {
    /**
     * A bottom guide; the coordinate axis is set later.
     */
    public SwingXNumberOneDScreenTransformAxisGuide() {
        this(Type.Bottom, null);
    }

    public SwingXNumberOneDScreenTransformAxisGuide(Type type, OneDScreenTransform coordinateAxis) {
        super(type, coordinateAxis);
    }
}
