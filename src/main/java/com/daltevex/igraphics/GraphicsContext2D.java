/*
 * Canvas-style drawing interface with no geometry of its own. A path is begun with beginPath,
 * built with moveTo, lineTo, the curve calls and rect, and then used by fill, stroke or clip; fill
 * colour, stroke colour, line width, font, alpha and transform are state set before drawing.
 */
package com.daltevex.igraphics;

/**
 * A canvas-style drawing context (paths, fills and strokes, save and restore).
 */
public interface GraphicsContext2D<Color, Font> {
    CPTextMetrics getTextMetrics(String text);

    /**
     * isVertical chooses which way the gradient from color1 to color2 runs across the w x h box at
     * (x, y).
     */
    void drawGradient(CPColor<Color> color1, CPColor<Color> color2, double x, double y, double w, double h, boolean isVertical);

    void save();

    void restore();

    void translate(double x, double y);

    void scale(double x, double y);

    void rotate(double degrees);

    /**
     * The six arguments give the affine matrix column by column: mxx and myx, then mxy and myy,
     * then the translation mxt and myt.
     */
    void transform(double mxx, double myx, double mxy, double myy, double mxt, double myt);

    void setTransform(double mxx, double myx, double mxy, double myy, double mxt, double myt);

    void setGlobalAlpha(double alpha);

    void setFill(CPColor<Color> color);

    void setStroke(CPColor<Color> color);

    void setLineWidth(double lw);

    Font getFont();

    void setFont(Font f);

    void fillText(String text, double x, double y);

    void beginPath();

    void moveTo(double x0, double y0);

    void lineTo(double x1, double y1);

    void quadraticCurveTo(double xc, double yc, double x1, double y1);

    void bezierCurveTo(double xc1, double yc1, double xc2, double yc2, double x1, double y1);

    void rect(double x, double y, double w, double h);

    void closePath();

    void fill();

    void stroke();

    void clip();

    void fillRect(double x, double y, double w, double h);

    void strokeRect(double x, double y, double w, double h);

    void strokeLine(double x1, double y1, double x2, double y2);

    void fillRoundRect(double x, double y, double w, double h, double arcWidth, double arcHeight);
}
