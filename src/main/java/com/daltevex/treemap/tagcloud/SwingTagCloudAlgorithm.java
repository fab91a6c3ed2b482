/*
 * Supplies the generic tag-cloud algorithm with Swing fonts: each word becomes a
 * RectangularTextShape, and the SwingFactory instance goes to the base class as well.
 */
package com.daltevex.treemap.tagcloud;

import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.igraphics.CPFont;
import com.daltevex.igraphics.swing.SwingIHeadless;

import java.awt.Font;

/**
 * The tag cloud with words measured by Swing as rectangles.
 */
public class SwingTagCloudAlgorithm extends AbstractTagCloudAlgorithm<Font> {

    public SwingTagCloudAlgorithm() {
        super(new TextShapeFactory<Font>() {
            // One instance per algorithm, shared by all the words it measures.
            private final SwingIHeadless headless = new SwingIHeadless();

            @Override
            public TextShape createTextShape(String s, CPFont<Font> font) {
                return new RectangularTextShape(headless, font, s);
            }
        }, SwingFactory.getInstance());
    }
}
