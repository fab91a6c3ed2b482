package com.daltevex.crossplatform;

/**
 * A time zone of a toolkit.
 */
public interface CPTimeZone {
}
