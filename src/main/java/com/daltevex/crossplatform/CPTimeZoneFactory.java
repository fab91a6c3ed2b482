/*
 * Supplies the toolkit's default time zone as a toolkit-neutral CPTimeZone.
 */
package com.daltevex.crossplatform;

public interface CPTimeZoneFactory {
    CPTimeZone getDefault();
}
