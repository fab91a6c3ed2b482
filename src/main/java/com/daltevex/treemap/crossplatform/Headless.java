package com.daltevex.treemap.crossplatform;

import com.daltevex.labeling.EnhancedLabel;

/**
 * Interface for Algorithms that use labels. Labels are built like LabelPackage but headlessly.
 */
public interface Headless<Color, Font> {

    /**
     * Size a label using the TGraphics, width and height as estimates for sizing.
     * @param label Label to be sized.
     * @param tGraphics TGraphics for font info
     * @param width Estimate for width.
     * @param height Estimate for height.
     * @return A PreferredSize interface for the label.
     */
    public PreferredSize sizeLabel(EnhancedLabel<Color, Font> label, TGraphics<Color, Font> tGraphics, int width, int height);
}
