package com.daltevex.crossplatform;

/**
 * Questions about value types whose answers depend on the toolkit.
 */
public interface CPHelper {
    /**
     * True when subType is superType or extends or implements it.
     */
    boolean isAssignableFrom(Class superType, Class subType);

    boolean isNumericType(Class type);

    /**
     * True for dates, calendars and the primitive types that can hold a time.
     */
    boolean isTemporalType(Class type);

    /**
     * True for colours, icons and images.
     */
    boolean isVisualType(Class type);
}
