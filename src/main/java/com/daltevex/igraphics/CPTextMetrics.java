package com.daltevex.igraphics;

/**
 * Measures of one text in the current font.
 */
public interface CPTextMetrics {
    double getWidth();

    double getAscent();
}
