package com.daltevex.crossplatform;

/**
 * A locale of a toolkit.
 */
public interface CPLocale {
}
