package com.daltevex.rubberband;

import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.selection.SingleSelection;

/**
 * A rectangle stretched with the mouse, from the press point to the current point.
 */
public interface RubberBand {
    /**
     * The current rectangle; active while a band is being stretched. Its width and height are
     * negative when the drag goes left of or above the press point.
     */
    SingleSelection<Rectangle2D> getRubberBand();

    void startRubberBand(int x, int y);

    void stretchRubberBand(int x, int y);

    void stopRubberBand();

    /**
     * The band in pixels with a positive size, or null when no band is active.
     */
    Rectangle2D getRubberBandScreen();
}
