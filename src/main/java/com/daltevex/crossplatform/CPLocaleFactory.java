/*
 * Supplies the toolkit's default locale as a toolkit-neutral CPLocale.
 */
package com.daltevex.crossplatform;

public interface CPLocaleFactory {
    CPLocale getDefault();
}
