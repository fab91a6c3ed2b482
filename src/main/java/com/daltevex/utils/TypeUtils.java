package com.daltevex.utils;

import com.daltevex.crossplatform.swing.SwingFactory;

/**
 * Kinds of column types, as the Swing toolkit's {@link com.daltevex.crossplatform.CPHelper} tells
 * them.
 */
public final class TypeUtils {
    private TypeUtils() {
    }

    public static boolean isNumericType(Class type) {
        return SwingFactory.getInstance().isNumericType(type);
    }

    public static boolean isTemporalType(Class type) {
        return SwingFactory.getInstance().isTemporalType(type);
    }

    public static boolean isVisualType(Class type) {
        return SwingFactory.getInstance().isVisualType(type);
    }
}
