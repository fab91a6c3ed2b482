/*
 * Carries a java.util.Locale as a cross-platform locale through a public final field.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPLocale;

import java.util.Locale;

public class SwingLocale implements CPLocale {
    public final Locale locale;

    public SwingLocale(Locale locale) {
        this.locale = locale;
    }
}
