package com.daltevex.plot.guide;

import com.daltevex.transform.OneDScreenTransform;

/**
 * A Swing guide left or right of the plot, for the y values.
 */
public class SwingYNumberOneDScreenTransformAxisGuide extends AbstractSwingGuide {
    /**
     * The coordinate axis is set later.
     */
    public SwingYNumberOneDScreenTransformAxisGuide(Type type) {
        this(type, null);
    }

    public SwingYNumberOneDScreenTransformAxisGuide(Type type, OneDScreenTransform coordinateAxis) {
        super(type, coordinateAxis);
    }
}
