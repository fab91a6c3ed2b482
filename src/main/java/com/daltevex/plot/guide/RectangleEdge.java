package com.daltevex.plot.guide;

/**
 * The edge of a plot area an axis runs along.
 */
public enum RectangleEdge {
    Top, Bottom, Left, Right;

    public static boolean isTopOrBottom(RectangleEdge edge) {
        return edge == Top || edge == Bottom;
    }

    public static boolean isLeftOrRight(RectangleEdge edge) {
        return edge == Left || edge == Right;
    }
}
