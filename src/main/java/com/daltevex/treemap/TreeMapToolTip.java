package com.daltevex.treemap;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Dimension;
import java.awt.Point;

/**
 * Shows the tooltip fields of one node near it.
 */
public interface TreeMapToolTip<N, Row, Column, Color, Font> {

    enum ToolTipType {
        /**
         * Painted by the view itself.
         */
        Painted,
        /**
         * Shown in a popup inside the view's window.
         */
        Lightweight,
        /**
         * Shown in a popup window of its own.
         */
        Heavyweight
    }

    N getNode();

    void setNode(N node);

    /**
     * Sets the node and shows the tooltip at its preferred location, or hides it for null.
     */
    void showNode(N node);

    ToolTipType getType();

    void setType(ToolTipType type);

    /**
     * The size the text needs; null when there is nothing to show.
     */
    Dimension getPreferredSize(TGraphics<Color, Font> g);

    int getPreferredWidth();

    void setPreferredWidth(int width);

    /**
     * Beside the node, kept inside the view; null when there is nothing to show.
     */
    Point getPreferredLocation();

    /**
     * Where the tooltip is shown, or null while hidden.
     */
    Point getPopupLocation();

    int getWidth();

    int getHeight();

    void setSize(Dimension size);

    void paintBackground(TGraphics<Color, Font> g);

    void paintText(TGraphics<Color, Font> g);
}
