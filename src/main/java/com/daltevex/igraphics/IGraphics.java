package com.daltevex.igraphics;

/**
 * Toolkit-neutral drawing calls. Line width, colour, font and transform are state of the
 * graphics and apply to everything drawn after they are set.
 *
 * @param <Color> the toolkit's colour type
 * @param <Font>  the toolkit's font type
 */
public interface IGraphics<Color, Font> {

    /**
     * Which line of the text the y of {@link #drawString} names.
     */
    enum TextBaseline {
        Alphabetic, Top, Bottom, Middle, Hanging, Ideographic
    }

    double getLineWidth();

    void setLineWidth(double lineWidth);

    /**
     * Dashed lines, 1 unit wide; on and off lengths alternate.
     */
    void setLineDash(float[] dashPattern);

    /**
     * @param alpha opacity of what is drawn next, within [0, 1]
     */
    void setGlobalAlpha(double alpha);

    CPColor<Color> getColor();

    void setColor(CPColor<Color> color);

    void setFont(CPFont<Font> font);

    void setTextBaseline(TextBaseline baseline);

    /**
     * Bounds relative to the baseline origin, so y is usually negative.
     */
    Rectangle2D getStringBounds(String text);

    float getStringWidth(String text);

    float getStringHeight(String text);

    double getAscent();

    double getDescent();

    CPFontMetrics getFontMetrics();

    void drawString(String text, float x, float y);

    void draw(Shape shape);

    void fill(Shape shape);

    void drawShape(Shape shape);

    void fillShape(Shape shape);

    void drawLine(int x1, int y1, int x2, int y2);

    void drawLine(double x1, double y1, double x2, double y2);

    void drawRectange(int x, int y, int width, int height);

    void fillRectangle(int x, int y, int width, int height);

    void fillRectangle2D(Rectangle2D rectangle);

    /**
     * Fills the ellipse inside the bounds.
     */
    void fillCircle(Rectangle2D bounds);

    /**
     * Fills the 1 x 1 square at the point.
     */
    void drawPoint(Point2D point);

    void translate(int x, int y);

    void rotate(double theta);

    /**
     * Starts a new path, dropping the previous one.
     */
    void beginPath();

    void moveTo(double x, double y);

    void lineTo(double x, double y);

    void closePath();

    /**
     * Draws the outline of the current path, which stays for a later fill.
     */
    void stroke();

    /**
     * Fills the current path.
     */
    void fill();

    /**
     * Starts a pass that only finds what lies under a point; what is drawn until
     * {@link #endPick()} is not shown.
     */
    void beginPick();

    void endPick();

    boolean isPicking();

    /**
     * True when several threads may draw through this graphics at once.
     */
    boolean isThreadSafe();
}
